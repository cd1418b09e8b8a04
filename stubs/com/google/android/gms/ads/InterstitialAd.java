/** Stand-in for the AdMob SDK (Google Mobile Ads): interstitial ad. Loads and shows nothing real. */

package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private volatile AdListener adListener;
    private volatile boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers onAdLoaded on the main looper; isLoaded() turns true at that moment. */
    public void loadAd(AdRequest request) {
        loaded = false;
        StandIn.post(() -> {
            loaded = true;
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Answers onAdOpened then onAdClosed. Does nothing unless an ad is loaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandIn.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
