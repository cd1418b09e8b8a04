/** Stand-in for the DU Ad Platform (DAP) SDK: video SDK entry point. */

package com.duapps.ad.video;

import android.content.Context;

public final class DuVideoAdSDK {

    private static volatile boolean initialized;

    private DuVideoAdSDK() {
    }

    public static void init(Context context, String appConfig) {
        initialized = true;
    }
}
