package com.up.ads.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.BaseAdListener;
import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.manager.config.AdPlacement;
import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.manager.strategy.RequestStrategy;
import com.up.ads.manager.strategy.RequestStrategyFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's part: init the SDK, wait for its config, preload, show a ready rewarded video and a
 * ready interstitial, then read an ABTest config. Each step prints its result.
 */
public class ExampleActivity extends Activity {

    /**
     * Keys are the AdType name, an underscore and the placement name. The first key's settings
     * also serve as the sign that the online config has arrived.
     */
    private static final String[] PLACEMENTS = {"REWARDVIDEO_rewarded_video", "INTERSTITIAL_interstitial"};

    /**
     * Polls run on the main looper, so the app's state is only touched on one thread, and under
     * Robolectric the test's looper idling drives every retry.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> shown = new ArrayList<>();
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UPAdsSdk.init(this);
        waitForConfig();
    }

    public boolean isDone() {
        return done;
    }

    private void waitForConfig() {
        // Retries every 200 ms with no limit of its own; the run bounds the wait.
        if (OnlineConfig.getInstance().getPlacementSettings(PLACEMENTS[0]) == null) {
            handler.postDelayed(this::waitForConfig, 200);
            return;
        }
        System.out.println("zone: " + (UPAdsSdk.sIsIpForeign ? "foreign" : "domestic"));
        // The boot placements come first, then the two fixed placements, and all are printed with
        // their networks.
        List<AdPlacement> placements = new ArrayList<AdPlacement>(OnlineConfig.getInstance().getBootConfigs().values());
        for (String key : PLACEMENTS) {
            placements.add(OnlineConfig.getInstance().getPlacementSettings(key));
        }
        for (AdPlacement placement : placements) {
            List<String> networks = new ArrayList<>();
            for (AdConfig2 config : placement.getAffInfoList()) {
                networks.add(config.platformName);
            }
            System.out.println("placement " + placement.getAdType() + " " + placement.getPlacementName() + ": " + networks);
        }
        UPAdsSdk.loadAvidlyAdsByManual();
        showWhenReady();
    }

    private void showWhenReady() {
        for (String key : PLACEMENTS) {
            // A placement already shown is skipped on later polls, so each ad is shown at most
            // once.
            if (shown.contains(key)) {
                continue;
            }
            RequestStrategy strategy = RequestStrategyFactory.create(OnlineConfig.getInstance().getPlacementSettings(key));
            final AbstractAdAdapter ad = strategy.peek(this, null, false);
            // A null adapter means nothing is ready yet for that placement; it is tried again on
            // the next poll.
            if (ad != null) {
                shown.add(key);
                System.out.println(key + ": ready from " + ad.getType());
                ad.setAdListener(new BaseAdListener() {
                    public void onAdOpened() { System.out.println(ad.getType() + " opened"); }
                    public void onAdClicked() { System.out.println(ad.getType() + " clicked"); }
                    public void onAdRewarded() { System.out.println(ad.getType() + " rewarded"); }
                    public void onAdClosed() { System.out.println(ad.getType() + " closed"); }
                });
                strategy.doAfterAdapterShowed(ad, ad.getRequestId());
                ad.show();
            }
        }
        // Polling goes on until both placements have shown an ad.
        if (shown.size() < PLACEMENTS.length) {
            handler.postDelayed(this::showWhenReady, 200);
        } else {
            // The ABTest config is asked for only after both ads have been shown.
            UPAdsSdk.initAbtConfigJson("player-1", false, 0, "", "", 0, null);
            waitForAbTest();
        }
    }

    private void waitForAbTest() {
        if (UPAdsSdk.getAbtConfig("rv_main") == null) {
            handler.postDelayed(this::waitForAbTest, 200);
            return;
        }
        System.out.println("ABTest rv_main for player-1: " + UPAdsSdk.getAbtConfigString("rv_main"));
        // isDone turns true only here, and the run waits for it.
        done = true;
    }
}
