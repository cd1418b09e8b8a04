package com.up.channel;

import android.content.Context;

import com.up.ads.tool.DeviceInfoHelper;

public class Util {

    public static boolean isNetworkAvailable(Context context) {
        // Any connected network, Wi-Fi or other, counts as available.
        return !"none".equals(DeviceInfoHelper.getNetWorkType(context));
    }
}
