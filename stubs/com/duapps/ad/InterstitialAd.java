/** Stand-in for the DU Ad Platform (DAP) SDK: interstitial ad. Loads and shows nothing real. */

package com.duapps.ad;

import android.content.Context;

public class InterstitialAd {

    public enum Type {
        SCREEN
    }

    private final int pid;
    private final Type type;
    private volatile AbsInterstitialListener listener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public InterstitialAd(Context context, int pid, Type type) {
        this.pid = pid;
        this.type = type;
    }

    public void setInterstitialListener(AbsInterstitialListener listener) {
        this.listener = listener;
    }

    /** Answers onAdReceive on the main looper. */
    public void load() {
        loaded = false;
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            AbsInterstitialListener l = listener;
            if (l != null) {
                l.onAdReceive();
            }
        });
    }

    /** Answers onAdPresent then onAdDismissed on the main looper. Does nothing unless loaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandIn.post(() -> {
            AbsInterstitialListener l = listener;
            if (l != null) {
                l.onAdPresent();
                l.onAdDismissed();
            }
        });
    }

    /** Spelled as the project calls it. */
    public void destory() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
