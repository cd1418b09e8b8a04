/*
 * Process-wide holders for one listener each for rewarded, banner and interstitial ads. Each
 * setter replaces the previous listener, and a getter returns null until its setter has run. The
 * fields are plain statics with no synchronization.
 */
package com.up.ads.adapter;

public class GlobalAdListeners {

    private static BaseAdListener rewardedListener;
    private static BaseAdListener bannerListener;
    private static BaseAdListener interstitialListener;

    public static BaseAdListener getRewardedListener() {
        return rewardedListener;
    }

    public static void setRewardedListener(BaseAdListener rewardedListener) {
        GlobalAdListeners.rewardedListener = rewardedListener;
    }

    public static BaseAdListener getInterstitialListener() {
        return interstitialListener;
    }

    public static void setInterstitialListener(BaseAdListener interstitialListener) {
        GlobalAdListeners.interstitialListener = interstitialListener;
    }

    public static BaseAdListener getBannerListener() {
        return bannerListener;
    }

    public static void setBannerListener(BaseAdListener bannerListener) {
        GlobalAdListeners.bannerListener = bannerListener;
    }
}
