/** Stand-in for the InMobi SDK: shared helper posting callbacks to the main looper. */

package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

final class StandIn {

    private StandIn() {
    }

    /** Runs the callback later on the main looper, never inside the caller's own call. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
