/** Stand-in for the GDT (Tencent) ads SDK: interstitial ad. Loads and shows nothing real. */

package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.StandIn;

public class InterstitialAD {

    private final String appId;
    private final String posId;
    private volatile AbstractInterstitialADListener listener;
    private volatile boolean received;
    private volatile boolean destroyed;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    /** Answers onADReceive on the main looper. */
    public void loadAD() {
        received = false;
        // Never answers onNoAD here; the real ad reports failed loads through it.
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            received = true;
            AbstractInterstitialADListener l = listener;
            if (l != null) {
                l.onADReceive();
            }
        });
    }

    /** Answers onADOpened then onADClosed on the main looper. Does nothing unless an ad was received. */
    public void showAsPopupWindow() {
        if (!received) {
            return;
        }
        received = false;
        StandIn.post(() -> {
            AbstractInterstitialADListener l = listener;
            if (l != null) {
                l.onADOpened();
                l.onADClosed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        received = false;
        listener = null;
    }
}
