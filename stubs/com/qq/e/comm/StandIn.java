/** Stand-in for the GDT (Tencent) ads SDK: shared helper holding the stand-in's version and posting callbacks to the main looper. */

package com.qq.e.comm;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {

    public static final String VERSION = "1.0.0-standin";

    private StandIn() {
    }

    /** Runs the callback later on the main looper, never inside the caller's own call. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
