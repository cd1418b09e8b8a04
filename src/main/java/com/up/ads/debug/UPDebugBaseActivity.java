/*
 * Provides the shared shell for the debug screens. onCreate resolves the layout and views by
 * resource name, starts a background status lookup, and installs an empty pager adapter that
 * subclasses fill through addPage after calling super.onCreate. The status lookup runs on the HTTP
 * thread pool, parses a JSON reply, and posts visibility, text and colour changes back to the UI
 * thread. Any failure or unknown reply hides the status view.
 */
package com.up.ads.debug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.up.ads.UPAdsSdk;
import com.up.ads.tool.Helper;
import com.up.ads.tool.http.HttpClient;

import java.util.ArrayList;

import org.json.JSONObject;

public class UPDebugBaseActivity extends FragmentActivity {
    /**
     * Package-private views and adapter are read by the subclasses, so they must be set before a
     * subclass's onCreate continues.
     */
    TextView titleView;
    TextView statusView;
    ViewPager viewPager;
    DebugPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and ids are looked up by name at runtime through Helper.getResId instead of
        // generated R constants.
        setContentView(Helper.getResId(this, "layout", "ad_activity_debug"));
        titleView = findViewById(Helper.getResId(this, "id", "ad_debug_title"));
        statusView = findViewById(Helper.getResId(this, "id", "ad_debug_status"));
        viewPager = findViewById(Helper.getResId(this,"id","ad_debug_viewpager"));
        // The fetch is asynchronous, so starting it before the adapter is created does not delay
        // the pager.
        fetchStatus();
        pagerAdapter = new DebugPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    protected void showTitle(String text){
        // The suffix reflects the static UPAdsSdk.sInitWithActivity flag; e.g. "Debug" becomes
        // "Debug(Activity)" when it is true.
        String appendString = UPAdsSdk.sInitWithActivity?"(Activity)":"(Application)";
        text = text+appendString;
        titleView.setText(text);
    }
    /**
     * Both setters post to the UI thread, so the pool thread can call them safely.
     */
    private void setStatusVisibility(final int visibility){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setVisibility(visibility);
            }
        });
    }
    private void setStatus(final int color, final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setText(text);
                statusView.setTextColor(color);
            }
        });
    }
    private void fetchStatus(){
        Helper.runInHttpThreadPool(new Runnable() {
            @Override
            public void run() {
                String packageName = getPackageName();
                // The query carries the app's package name and the fixed platform "android".
                String url = "https://www.status-service.example/app/status?package_name="+packageName+"&platform="+"android";
                String body = HttpClient.get(url,null);
                try {
                    if(TextUtils.isEmpty(body)){
                        setStatusVisibility(View.GONE);
                    }else{
                        JSONObject json = new JSONObject(body);
                        // optInt returns 0 when "code" is absent, which also hides the status
                        // view.
                        int code = json.optInt("code");
                        if(code !=200){
                            setStatusVisibility(View.GONE);
                        }else{
                            setStatusVisibility(View.VISIBLE);
                            // If "data" is missing, dataJson is null and the next line throws,
                            // which the Throwable catch turns into hiding the status view.
                            JSONObject dataJson = json.optJSONObject("data");
                            String status = dataJson.optString("status");
                            // Only TEST, PENDING and APPROVED get a coloured label; any other
                            // status string hides the view.
                            if(status.equals("TEST")){
                                setStatus(DebugConfig.getTestColor(),"测试");
                            }else if(status.equals("PENDING")){
                                setStatus(DebugConfig.getPendingColor(),"审核");
                            }else if(status.equals("APPROVED")){
                                setStatus(DebugConfig.getApprovedColor(),"正式");
                            }else{
                                setStatusVisibility(View.GONE);
                            }
                        }
                    }
                }catch (Throwable e){
                    setStatusVisibility(View.GONE);
                }

            }
        });
    }
    /**
     * Keeps fragments and titles in two parallel lists that share an index, so addPage must add to
     * both; after adding pages, callers invoke notifyDataSetChanged for the pager to pick them up.
     */
    protected class DebugPagerAdapter extends FragmentPagerAdapter{
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        public DebugPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addPage(String title,Fragment fragment){
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int i) {
            // The index must be below getCount, since both lists are read directly.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
