package com.up.ads.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences. A missing key reads as false or 0.
 */
public class SpHelper {

    private static final String NAME = "up_ads_sdk";

    private static SharedPreferences sp(Context context) {
        // Going through the application context makes every caller reach the same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A key stored with another type, such as a boolean, throws ClassCastException.
     */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
