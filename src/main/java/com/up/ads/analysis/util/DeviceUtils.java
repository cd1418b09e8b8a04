package com.up.ads.analysis.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.up.ads.analysis.util.storage.DeviceStorage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class DeviceUtils {

    /** Set once the user declines access to privacy information: no device info or device id is read. */
    public static boolean privacyDisabled;

    public static JSONObject getDeviceInfo() {
        if (privacyDisabled) {
            // A null result leaves "device" out of events, because addEvent drops null values.
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL).put("os", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
        }
        return info;
    }

    public static String getDeviceId(Context context) {
        // With privacy disabled the id is an empty string, not null.
        return privacyDisabled ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /** A random id made on first use and kept in DeviceStorage. */
    public static synchronized String getUniqueId() {
        String id = DeviceStorage.get("unique_id");
        // An empty stored value counts as no id, and a new one replaces it.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            DeviceStorage.put("unique_id", id);
        }
        return id;
    }
}
