package com.up.ads.analysis.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent key/value store of the analytics (unique id, user id, new-user flag).
 */
public class DeviceStorage {

    private static SharedPreferences prefs;

    /**
     * Set by init; get and put need init to have run first.
     */
    public static boolean isInitialized() {
        return null != prefs;
    }

    /**
     * Calling again opens the same private file, so stored values stay.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences("up_analysis", Context.MODE_PRIVATE);
    }

    /** "" when the key was never put. */
    public static String get(String key) {
        return prefs.getString(key, "");
    }

    public static void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
