/** Stand-in for the DU Ad Platform (DAP) SDK: listener for interstitial events. Every method is a no-op to override. */

package com.duapps.ad;

public abstract class AbsInterstitialListener {

    public void onAdFail(int errorCode) {
    }

    public void onAdReceive() {
    }

    public void onAdPresent() {
    }

    public void onAdDismissed() {
    }

    public void onAdClicked() {
    }
}
