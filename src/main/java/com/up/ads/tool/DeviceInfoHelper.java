package com.up.ads.tool;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfoHelper {

    private static Context sContext;

    public static void init(Context context) {
        // Stored as given, not as the application context.
        sContext = context;
    }

    /**
     * Display width in pixels, as digits.
     */
    public static String getDmWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Follows the current orientation, so rotating the device swaps width and height.
        return String.valueOf(dm.widthPixels);
    }

    /**
     * 获取网络连接类型: "wifi", "mobile", or "none"; never null.
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the network-state permission, getActiveNetworkInfo throws SecurityException.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
