/** Stand-in for the Facebook Audience Network SDK: what its interstitial and rewarded video ads share. Not a Facebook class. */

package com.facebook.ads;

/**
 * One placement: load answers onAdLoaded on the main looper, isAdLoaded is true from then until
 * show, and show plays the ad once.
 */
abstract class FullScreenAd<L extends AdListener> implements Ad {

    private volatile L listener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public void setAdListener(L listener) {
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
            L l = listener;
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

    /** Plays the ad on the main looper. Does nothing unless loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        StandIn.post(() -> {
            L l = listener;
            if (l != null) {
                played(l);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    /** Tells the listener what a show does, from opening to closing. */
    abstract void played(L listener);
}
