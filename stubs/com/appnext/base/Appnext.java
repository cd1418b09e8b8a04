/** Stand-in for the Appnext SDK: SDK entry point. */

package com.appnext.base;

import android.content.Context;

public final class Appnext {

    private static volatile boolean initialized;

    private Appnext() {
    }

    public static void init(Context context) {
        initialized = true;
    }
}
