/** Stand-in for the AdMob SDK (Google Mobile Ads): callback for the events of RewardedAd.show. */

package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
