package com.up.ads;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.DeviceInfoHelper;
import com.up.ads.tool.TrackingHelper;
import com.up.channel.ChannelConfig;
import com.up.channel.UpAnalysis;

public class UpBaseSdk {

    private static boolean sInited = false;
    private static Context sContext;
    private static boolean sIsDebuggable = false;
    private static boolean sIsOpenReporting = false;

    public static Context getContext() {
        return sContext;
    }

    /**
     * The foreign flag is set before the guarded init, so it is updated on every call even after
     * init has run.
     */
    public static void init(Context context, boolean isForeign) {
        ChannelConfig.isForeign = isForeign;
        init(context);
    }
    /**
     * Runs only once per process. Later calls return immediately, even with a different context.
     */
    public static void init(Context context) {
        if (sInited) {
            return;
        }
        sInited = true;
        // Only the application context is kept, so no Activity is held by this static field.
        sContext = context.getApplicationContext();
        AdLogger.init(context);
        DeviceInfoHelper.init(context.getApplicationContext());
        UpDecode.initWithContext(context.getApplicationContext());
        // init ad_config_map
        TrackingHelper.initConfigMap();
        // init ad extra config map
        TrackingHelper.initExtraConfigMap();
        UpAnalysis.init(context.getApplicationContext(), null, null);
    }

    public static void setDebuggable(boolean isDebuggable) {
        sIsDebuggable = isDebuggable;
    }

    public static boolean isDebuggable() {
        return sIsDebuggable;
    }

    public static boolean isOpenReporting() {
        return sIsOpenReporting;
    }

    public static void setIsOpenReporting(boolean isOpenReporting) {
        sIsOpenReporting = isOpenReporting;
    }

    public static boolean baseFlavorIsForeign() {
        return "foreign".equals("foreign");
    }
}
