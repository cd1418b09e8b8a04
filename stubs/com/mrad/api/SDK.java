/** Stand-in for the MobPower SDK: entry point. Initialises nothing real. */
package com.mrad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SDK {

    private static final String VERSION = "1.0.0-standin";

    /** Nothing in the stand-in is uploaded, whatever the level. */
    public static void setUploadDataLevel(Context context, int level) {
    }

    /** Every call answers initSuccess, posted to the main looper. */
    public static void init(Context context, String appId, String appKey, SDKInitListener listener) {
        // Never answers initFail, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(listener::initSuccess);
    }

    public static String getSDKVersionName() {
        return VERSION;
    }
}
