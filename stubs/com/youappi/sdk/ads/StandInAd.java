/** Stand-in for the YouAPPi SDK: what its three ad types share. Not a YouAPPi class. */
package com.youappi.sdk.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * One placement: load answers loaded (posted to the main looper), isAvailable is true from then
 * until show, and show plays the ad once.
 */
abstract class StandInAd {

    final String placementId;
    private boolean available;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            available = true;
            answerLoaded();
        });
    }

    public boolean isAvailable() {
        return available;
    }

    public void show() {
        if (!available) {
            return;
        }
        available = false;
        new Handler(Looper.getMainLooper()).post(this::answerShown);
    }

    /** Tells the current listener, if any, that the ad loaded. */
    abstract void answerLoaded();

    /** Tells the current listener, if any, that the ad was shown, start to close. */
    abstract void answerShown();
}
