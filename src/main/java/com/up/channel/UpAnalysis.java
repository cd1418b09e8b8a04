package com.up.channel;

import android.content.Context;

import com.up.ads.analysis.sdk.api.AnalyticsApi;
import com.up.ads.analysis.util.DeviceUtils;
import com.up.ads.analysis.util.storage.DeviceStorage;

/**
 * The SDK's entry to its analytics.
 */
public class UpAnalysis {

    /** Starts the analytics; without an appId the package name is the product id. */
    public static void init(Context context, String appId, String appKey) {
        // Only null falls back to the package name; any other appId is passed on as given.
        AnalyticsApi.initSdk(context, null == appId ? context.getPackageName() : appId, appKey, false);
    }

    public static String getOpenId(Context context) {
        return AnalyticsApi.getUniqueId(context);
    }

    /** The id the analytics server gave this device; "" until it has answered once. */
    public static String getUserId(Context context) {
        if (!DeviceStorage.isInitialized()) {
            // Initialises the storage on first use, so this works before the analytics init.
            DeviceStorage.init(context);
        }
        return DeviceStorage.get("user_id");
    }

    public static String getProductId(Context context) {
        // The context is not used.
        return AnalyticsApi.getAppId();
    }

    public static void setCustomerId(String customerId) {
        AnalyticsApi.setUserId(customerId);
    }

    public static void disableAccessPrivacyInformation() {
        // Only ever sets the flag to true; nothing here clears it.
        DeviceUtils.privacyDisabled = true;
    }
}
