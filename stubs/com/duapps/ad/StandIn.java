/** Stand-in for the DU Ad Platform (DAP) SDK: shared helper posting callbacks to the main looper. */

package com.duapps.ad;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {

    private StandIn() {
    }

    /** Runs the callback later on the main looper, never inside the caller's own call. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
