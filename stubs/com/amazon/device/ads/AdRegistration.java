/** Stand-in for the Amazon Mobile Ads SDK: app registration and SDK version. */

package com.amazon.device.ads;

public final class AdRegistration {

    private static volatile String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getVersion() {
        return StandIn.VERSION;
    }
}
