/** Stand-in for the Tapjoy SDK: entry point. Connects to nothing real. */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {

    private static boolean connected;
    private static String userConsent;
    private static boolean subjectToGDPR;

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserConsent(String consent) {
        userConsent = consent;
    }

    public static void subjectToGDPR(boolean gdpr) {
        subjectToGDPR = gdpr;
    }

    /** Answers onConnectSuccess, posted to the main looper; isConnected is true from then on. */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
                               TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            listener.onConnectSuccess();
        });
    }
}
