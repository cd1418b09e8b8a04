/** Stand-in for the GDT (Tencent) ads SDK: listener for interstitial events. Every method is a no-op to override. */

package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public void onADReceive() {
    }

    public void onNoAD(AdError error) {
    }

    public void onADOpened() {
    }

    public void onADClicked() {
    }

    public void onADClosed() {
    }
}
