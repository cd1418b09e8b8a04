/** Stand-in for the Amazon Mobile Ads SDK: interstitial ad. Loads and shows nothing real. */

package com.amazon.device.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private volatile AdListener listener;
    private volatile boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded on the main looper; isReady() turns true then. */
    public void loadAd() {
        ready = false;
        StandIn.post(() -> {
            ready = true;
            AdListener l = listener;
            if (l != null) {
                l.onAdLoaded(this, new AdProperties());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Answers onAdDismissed when the ad closes (the listener has no opened event). Does nothing unless ready. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        StandIn.post(() -> {
            AdListener l = listener;
            if (l != null) {
                l.onAdDismissed(this);
            }
        });
    }
}
