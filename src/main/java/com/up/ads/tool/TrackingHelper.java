package com.up.ads.tool;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.up.ads.UpBaseSdk;
import com.up.ads.analysis.sdk.api.AnalyticsApi;
import com.up.channel.UpAnalysis;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracking events of the ad code, sent to the analytics with the config maps' values added:
 * TrackingHelper.build().setKey(key).addParams(params).log(), or build().error(message).
 */
public class TrackingHelper {

    /**
     * ConcurrentHashMap rejects null keys and values, so passing null to addToConfigMap or
     * addToExtraConfigMap throws NullPointerException.
     */
    private static final Map<String, String> configMap = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> extraConfigMap = new ConcurrentHashMap<String, String>();

    private String key;
    /**
     * Belongs to one builder and is not synchronized, so use one builder per event on one thread.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public static void initConfigMap() {
        configMap.put("__os_ver", Build.VERSION.RELEASE);
        Context context = UpBaseSdk.getContext();
        // A decline stored on an earlier launch holds from the start of this one.
        if (SpHelper.getInt(context, AccessPrivacyInfoManager.KEY_GDPR_STATUS) == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal()) {
            UpAnalysis.disableAccessPrivacyInformation();
        }
        // The decline flag is set above before the device id is read, so this read already sees
        // it.
        String deviceId = AnalyticsApi.getDeviceId(context);
        // A null or empty id is left out rather than stored.
        if (!TextUtils.isEmpty(deviceId)) {
            configMap.put("__device_id", deviceId);
        }
    }

    public static void initExtraConfigMap() {
        // Clears only the extra map; configMap keeps its values.
        extraConfigMap.clear();
    }

    public static void addToConfigMap(String key, String value) {
        configMap.put(key, value);
    }

    public static void addToExtraConfigMap(String key, String value) {
        extraConfigMap.put(key, value);
    }

    public static void removePrivacyInfoConfigDefined() {
        // Affects only events logged afterwards, since each log copies the maps when it runs.
        configMap.remove("__device_id");
    }

    public static TrackingHelper build() {
        return new TrackingHelper();
    }

    public TrackingHelper setKey(String key) {
        this.key = key;
        return this;
    }

    public TrackingHelper addParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public void log() {
        // On a shared key the later map wins: params over extraConfigMap over configMap. For
        // example, a param "__os_ver" replaces the OS version.
        Map<String, String> values = new HashMap<String, String>(configMap);
        values.putAll(extraConfigMap);
        values.putAll(params);
        AnalyticsApi.logMapEvent(key, values);
    }

    public void error(String message) {
        // Replaces any key set earlier. error both sets the key and logs.
        key = "_SDK_ERROR";
        params.put("__error", message);
        log();
    }
}
