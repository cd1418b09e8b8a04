/** Stand-in for the AdMob SDK (Google Mobile Ads): callback for the result of RewardedAd.loadAd. */

package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
