/** Stand-in for the AppLovin SDK: utilities. */

package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {

    private AppLovinSdkUtils() {
    }

    /** The stand-in knows no key of its own, so this gives null: the key must come from the config. */
    public static String retrieveSdkKey(Context context) {
        return null;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
