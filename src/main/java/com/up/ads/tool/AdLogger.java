package com.up.ads.tool;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具. All output goes to logcat under one tag, set by UPAdsSdk.
 */
public class AdLogger {

    /**
     * Used until setTag is called. setTag changes the tag for every later line from every caller.
     */
    private static String sTag = "AdsSdk";

    public static void init(Context context) {
        // Nothing is read from the context; the tag is set through setTag.
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void verbose(String msg) {
        Log.v(sTag, msg);
    }

    public static void debug(String msg) {
        Log.d(sTag, msg);
    }

    /**
     * Same as debug. In the same way, e and logError forward to error.
     */
    public static void log(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        Log.i(sTag, msg);
    }

    public static void warn(String msg) {
        Log.w(sTag, msg);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void error(String msg) {
        Log.e(sTag, msg);
    }

    public static void error(String msg, Throwable tr) {
        Log.e(sTag, msg, tr);
    }

    public static void logError(String msg, Throwable tr) {
        error(msg, tr);
    }

    /**
     * Logged at error level with "exception: " in front and no stack trace.
     */
    public static void logException(String msg) {
        Log.e(sTag, "exception: " + msg);
    }
}
