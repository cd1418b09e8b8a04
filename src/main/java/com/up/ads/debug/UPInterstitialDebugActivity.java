/*
 * Shows the interstitial debug screen built from the boot strategy configs held by OnlineConfig.
 * If no configs are loaded yet, it shows a toast and closes. Otherwise it sorts the config keys
 * and adds a first page listing every platform name across all configs. It then adds one page per
 * key holding each ad config's build key. loadTask creates a request strategy per config and loads
 * it against this activity, and onDestroy removes that task from the work thread.
 */
package com.up.ads.debug;

import android.os.Bundle;
import android.widget.Toast;

import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.manager.config.BootStrategyConfig;
import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.manager.strategy.RequestStrategy;
import com.up.ads.manager.strategy.RequestStrategyFactory;
import com.up.ads.tool.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class UPInterstitialDebugActivity extends UPDebugBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, BootStrategyConfig>configMap = OnlineConfig.getInstance().getBootConfigs();
        // super.onCreate has already run, so the status fetch has started even when the activity
        // finishes here.
        if(configMap==null||configMap.isEmpty()){
            Toast.makeText(this,"配置还没有加载完成，请稍后再试",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ArrayList<String>keys = new ArrayList<>();
        keys.addAll(configMap.keySet());
        // The comparator never returns 0, which is harmless here because map keys are distinct;
        // the result is ascending lexicographic order.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                int tmp = s.compareTo(t1);
                if(tmp>0){
                    return 1;
                }else{
                    return -1;
                }
            }
        });
        showTitle("插屏调试(可左右滑动)  "+ DebugConfig.getSdkVersion());
        ArrayList<String>allPlatformNames = new ArrayList<>();
        // First pass: gathers platform names from every config in sorted key order, keeping
        // duplicates; configs with no entries are skipped.
        for(String key:keys) {
            BootStrategyConfig config = configMap.get(key);
            ArrayList<AdConfig2> bootlist = config.getAffInfoList();
            if(bootlist==null||bootlist.isEmpty()){
                continue;
            }
            for(AdConfig2 adConfig:bootlist){
                allPlatformNames.add(adConfig.platformName);
            }
        }
        pagerAdapter.addPage("SDK使用情况",SdkDebugFragment.newInstance("inter",allPlatformNames));
        // Second pass: every key gets a page, including configs with an empty or null list, which
        // get an empty key list.
        for(String key:keys) {
            BootStrategyConfig config = configMap.get(key);
            ArrayList<AdConfig2> bootlist = config.getAffInfoList();
            ArrayList<String>builderKeys = new ArrayList<>();
            if(bootlist!=null&&!bootlist.isEmpty()){
                for(AdConfig2 adConfig:bootlist){
                    builderKeys.add(adConfig.buildKey());
                }
            }
            // page title is the config key without its 13-character prefix
            String pageTitle = key.substring(13);
            // A key of "abcdefghijklmMain" gives the title "Main"; a key shorter than 13
            // characters makes substring throw.
            pagerAdapter.addPage(pageTitle, PlayDebugFragment.newInstance(pageTitle,builderKeys));
        }
        pagerAdapter.notifyDataSetChanged();
        refreshPages();
    }

    Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            Map<String, BootStrategyConfig>bootStrategyConfigMap = OnlineConfig.getInstance().getBootConfigs();
            // Configs for which the factory returns no strategy are skipped.
            for(BootStrategyConfig bootStrategyConfig:bootStrategyConfigMap.values()){
                RequestStrategy requestStrategy = RequestStrategyFactory.create(bootStrategyConfig);
                if(requestStrategy!=null){
                    requestStrategy.load(UPInterstitialDebugActivity.this);
                }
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
        // Removing the task stops a pending load from running against the destroyed activity.
        Helper.removeOnWorkThread(loadTask);
    }
}
