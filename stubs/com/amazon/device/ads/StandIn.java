/** Stand-in for the Amazon Mobile Ads SDK: shared helper holding the stand-in's version and posting callbacks to the main looper. */

package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

final class StandIn {

    static final String VERSION = "1.0.0-standin";

    private StandIn() {
    }

    /** Runs the callback later on the main looper, never inside the caller's own call. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
