package com.up.ads.debug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.Helper;

import java.util.ArrayList;

/**
 * SDK使用情况: every platform of the type with its SDK version and whether the config uses it.
 */
public class SdkDebugFragment extends Fragment {

    /**
     * platformNames are the platforms in use, which only mark lines; the list shown comes from
     * DebugConfig.
     */
    public static SdkDebugFragment newInstance(String type, ArrayList<String> platformNames) {
        SdkDebugFragment fragment = new SdkDebugFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putStringArrayList("platforms", platformNames);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Helper.getResId(getActivity(), "layout", "ad_fragment_sdk_debug"), container, false);
        ArrayList<String> used = getArguments().getStringArrayList("platforms");
        // Only "inter" picks interstitial platforms; any other type, null too, lists reward video
        // ones.
        ArrayList<String> platforms = "inter".equals(getArguments().getString("type"))
                ? DebugConfig.getInterstitialPlatforms() : DebugConfig.getRewardVideoPlatforms();
        StringBuilder text = new StringBuilder();
        // Every known platform is listed, used or not, e.g. "name  version  使用中".
        for (String platform : platforms) {
            text.append(platform).append("  ").append(SdkAvailability.getSdkVersion(getActivity(), platform))
                    .append(used.contains(platform) ? "  使用中" : "  未使用").append('\n');
        }
        ((TextView) view.findViewById(Helper.getResId(getActivity(), "id", "ad_debug_sdk_list"))).setText(text);
        return view;
    }
}
