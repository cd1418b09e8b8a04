/** Stand-in for the ironSource SDK: utilities (SDK version). */

package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {

    private static final String VERSION = "1.0.0-standin";

    private IronSourceUtils() {
    }

    public static String getSDKVersion() {
        return VERSION;
    }
}
