/** Stand-in for the Facebook Audience Network SDK: interstitial ad. Loads and shows nothing real. */

package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private final String placementId;
    private volatile InterstitialAdListener listener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded on the main looper; isAdLoaded() turns true then. */
    public void loadAd() {
        loaded = false;
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onAdLoaded(this);
            }
        });
    }

    /** Loads the ad won by a bid; answers like loadAd(). */
    public void loadAdFromBid(String bidPayload) {
        loadAd();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Answers displayed, impression, then dismissed on the main looper. Does nothing unless loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        StandIn.post(() -> {
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onInterstitialDisplayed(this);
                l.onLoggingImpression(this);
                l.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
