/** Stand-in for the AppLovin SDK: privacy (consent) settings. */

package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    private static volatile boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }
}
