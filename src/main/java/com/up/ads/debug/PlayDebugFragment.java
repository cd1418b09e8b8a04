package com.up.ads.debug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.manager.load.LoadManager;
import com.up.ads.tool.Helper;

import java.util.ArrayList;

/**
 * One placement: its network keys with whether a ready ad is held for each, a control that loads
 * the screen's placements and one that shows the first ready ad.
 */
public class PlayDebugFragment extends Fragment {

    private TextView keysView;

    public static PlayDebugFragment newInstance(String title, ArrayList<String> keys) {
        PlayDebugFragment fragment = new PlayDebugFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("keys", keys);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Helper.getResId(getActivity(), "layout", "ad_fragment_play_debug"), container, false);
        keysView = view.findViewById(Helper.getResId(getActivity(), "id", "ad_debug_keys"));
        view.findViewById(Helper.getResId(getActivity(), "id", "ad_debug_load")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment sits in either debug activity; any other host fails this cast.
                Runnable loadTask = getActivity() instanceof UPInterstitialDebugActivity
                        ? ((UPInterstitialDebugActivity) getActivity()).loadTask : ((UPRewardVideoDebugActivity) getActivity()).loadTask;
                // Dropping any queued run before posting it again keeps repeated taps from
                // stacking loads.
                Helper.removeOnWorkThread(loadTask);
                Helper.runOnWorkThread(loadTask);
            }
        });
        view.findViewById(Helper.getResId(getActivity(), "id", "ad_debug_show")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are tried in argument order; only the first ready adapter is shown, and it
                // leaves the pool so it is not shown twice.
                for (String key : getArguments().getStringArrayList("keys")) {
                    AbstractAdAdapter adapter = LoadManager.getInstance().getLoadedAdapter(key);
                    if (adapter != null && adapter.isValid()) {
                        adapter.show();
                        LoadManager.getInstance().removeLoadedAdapter(key);
                        break;
                    }
                }
                // Redraws the list so the shown key now reads not ready.
                showKeys();
            }
        });
        showKeys();
        return view;
    }

    /**
     * One line per key under the title, e.g. "key  ready"; an adapter that is held but no longer
     * valid counts as not ready.
     */
    private void showKeys() {
        StringBuilder text = new StringBuilder(getArguments().getString("title")).append('\n');
        for (String key : getArguments().getStringArrayList("keys")) {
            AbstractAdAdapter adapter = LoadManager.getInstance().getLoadedAdapter(key);
            text.append(key).append(adapter != null && adapter.isValid() ? "  ready" : "  not ready").append('\n');
        }
        keysView.setText(text);
    }
}
