/** Stand-in for the AppLovin SDK: SDK instance per SDK key. Loads and shows nothing real. */

package com.applovin.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinSdk {

    /** Read by name (reflection) for the SDK version. */
    public static final String VERSION = "1.0.0-standin";

    private static final Map<String, AppLovinSdk> INSTANCES = new HashMap<>();

    private final String sdkKey;
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    /** One instance per SDK key; null without a key. */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (TextUtils.isEmpty(sdkKey)) {
            return null;
        }
        synchronized (INSTANCES) {
            AppLovinSdk sdk = INSTANCES.get(sdkKey);
            if (sdk == null) {
                sdk = new AppLovinSdk(sdkKey);
                INSTANCES.put(sdkKey, sdk);
            }
            return sdk;
        }
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
