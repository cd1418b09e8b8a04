/** Stand-in for the Avidly Playable SDK: what its four ad types share. Not an Avidly class. */
package com.avidly.playablead.app;

import android.os.Handler;
import android.os.Looper;

/**
 * One playable ad: load answers onAdLoaded (posted to the main looper), isReady is true from
 * then until show, and show answers displayed, rewarded (reward listeners only), closed.
 */
abstract class StandInAd {

    private PlayableAdListener listener;
    private boolean ready;

    void listen(PlayableAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            PlayableAdListener l = listener;
            if (l != null) {
                l.onAdDisplayed();
                if (l instanceof PlayableRewardListener) {
                    ((PlayableRewardListener) l).onAdReward();
                }
                l.onAdClosed();
            }
        });
    }

    /** Drops the listener and any loaded ad. */
    void release() {
        listener = null;
        ready = false;
    }
}
