/** Stand-in for the DU Ad Platform (DAP) SDK: SDK entry point. */

package com.duapps.ad.base;

import android.content.Context;

public final class DuAdNetwork {

    private static volatile boolean consent;
    private static volatile boolean initialized;

    private DuAdNetwork() {
    }

    public static void setConsentStatus(Context context, boolean consentGiven) {
        consent = consentGiven;
    }

    public static void init(Context context, String appKey) {
        initialized = true;
    }

    public static void init(Context context, String appId, String appKey) {
        initialized = true;
    }
}
