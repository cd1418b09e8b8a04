/** Stand-in for the AdColony SDK: SDK entry point. Loads and shows nothing real. */

package com.adcolony.sdk;

import android.content.Context;
import android.text.TextUtils;

public final class AdColony {

    private static volatile String appId;

    private AdColony() {
    }

    /** Accepts any non-empty app id and returns true. */
    public static boolean configure(Context context, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        AdColony.appId = appId;
        return true;
    }

    /** Answers onRequestFilled on the main looper, or onRequestNotFilled before configure. */
    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                           AdColonyAdOptions options) {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (appId == null) {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            }
        });
    }

    public static String getSDKVersion() {
        return StandIn.VERSION;
    }
}
