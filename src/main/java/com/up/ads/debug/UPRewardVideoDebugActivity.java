/*
 * Shows the reward-video debug screen for the single "rewarded_video" placement. A work-pool
 * thread looks up the placement settings. If none exist, it posts a toast and finishes on the main
 * thread. Otherwise it collects platform names and build keys and posts them to the main thread,
 * which adds an overview page and one play page. loadTask and onDestroy follow the same
 * load-and-remove pattern as the interstitial screen.
 */
package com.up.ads.debug;

import android.os.Bundle;
import android.widget.Toast;

import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.adapter.common.AdType;
import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.manager.config.PlacementSettings;
import com.up.ads.manager.strategy.RequestStrategy;
import com.up.ads.manager.strategy.RequestStrategyFactory;
import com.up.ads.tool.Helper;

import java.util.ArrayList;

public class UPRewardVideoDebugActivity extends UPDebugBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                // The lookup key is AdType.REWARDVIDEO's string form followed by
                // "_rewarded_video".
                PlacementSettings setting = OnlineConfig.getInstance().getPlacementSettings(AdType.REWARDVIDEO +"_"+"rewarded_video");
                if(setting==null){
                    Helper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UPRewardVideoDebugActivity.this,"配置还没有加载完成，请稍后再试",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }else{
                    ArrayList<AdConfig2>configs = setting.getAffInfoList();
                    ArrayList<String>allPlatformNames = new ArrayList<>();
                    ArrayList<String>keys = new ArrayList<>();
                    // An empty or null list still shows both pages, with empty name and key lists.
                    if(configs==null||configs.isEmpty()) {
                    }else{
                        for(AdConfig2 config:configs){
                            allPlatformNames.add(config.platformName);
                            keys.add(config.buildKey());
                        }
                    }
                    showDebugInfo(allPlatformNames,keys);
                }
            }
        });
    }

    private void showDebugInfo(final ArrayList<String>allPlatformNames, final ArrayList<String>keys){
        // Posted to the main thread because it touches the title view and the pager adapter, while
        // the caller runs on a work-pool thread.
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showTitle("视频调试(可左右滑动)  "+DebugConfig.getSdkVersion());
                pagerAdapter.addPage("SDK使用情况", SdkDebugFragment.newInstance("video",allPlatformNames));
                pagerAdapter.addPage("reward_video", PlayDebugFragment.newInstance("reward_video",keys));
                pagerAdapter.notifyDataSetChanged();
                refreshPages();
            }
        });
    }

    Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            PlacementSettings setting = OnlineConfig.getInstance().getPlacementSettings(AdType.REWARDVIDEO +"_"+"rewarded_video");
            RequestStrategy requestStrategy = RequestStrategyFactory.create(setting);
            // When the factory returns no strategy, nothing is loaded and only refreshPages runs.
            if(requestStrategy!=null){
                requestStrategy.load(UPRewardVideoDebugActivity.this);
            }
            refreshPages();
        }
    };

    // intentionally does nothing
    private void refreshPages(){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the task keeps a pending load from running after the activity is destroyed.
        Helper.removeOnWorkThread(loadTask);
    }
}
