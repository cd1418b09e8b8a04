/** Stand-in for the Facebook Audience Network SDK: rewarded video ad. Loads and shows nothing real. */

package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private final String placementId;
    private volatile RewardedVideoAdListener listener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
            RewardedVideoAdListener l = listener;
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

    /** Answers impression (the opening), completed, then closed on the main looper. Does nothing unless loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        StandIn.post(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onLoggingImpression(this);
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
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
