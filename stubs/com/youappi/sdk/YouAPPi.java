/** Stand-in for the YouAPPi SDK: entry point and ad factory. Loads and shows nothing real. */
package com.youappi.sdk;

import android.content.Context;

import com.youappi.sdk.ads.YAInterstitialAd;
import com.youappi.sdk.ads.YAInterstitialVideoAd;
import com.youappi.sdk.ads.YARewardedVideoAd;

public class YouAPPi {

    private static final String VERSION = "1.0.0-standin";

    private static YouAPPi instance;

    private final String appKey;

    private YouAPPi(String appKey) {
        this.appKey = appKey;
    }

    /** Always succeeds; the first call's key is kept. */
    public static synchronized boolean init(Context context, String appKey, boolean consent) {
        if (instance == null) {
            instance = new YouAPPi(appKey);
        }
        return true;
    }

    /** null until init has been called. */
    public static synchronized YouAPPi getInstance() {
        return instance;
    }

    public static String getVersionStr() {
        return VERSION;
    }

    public YARewardedVideoAd rewardedVideoAd(String placementId) {
        return new YARewardedVideoAd(placementId);
    }

    public YAInterstitialAd interstitialAd(String placementId) {
        return new YAInterstitialAd(placementId);
    }

    public YAInterstitialVideoAd interstitialVideoAd(String placementId) {
        return new YAInterstitialVideoAd(placementId);
    }
}
