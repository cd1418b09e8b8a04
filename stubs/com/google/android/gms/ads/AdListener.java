/** Stand-in for the AdMob SDK (Google Mobile Ads): listener for banner and interstitial events. Every method is a no-op to override. */

package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
