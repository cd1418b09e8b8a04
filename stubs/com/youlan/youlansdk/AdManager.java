/** Stand-in for the Youlan SDK: entry point. Initialises nothing real. */
package com.youlan.youlansdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youlan.youlansdk.listeners.AdManagerListener;

/**
 * init answers initSuccess, posted to the main looper, to whichever listener is set by then. A
 * listener set after that answer gets initSuccess posted when it is set, so the callers' order
 * (init first, then setManagerListener) loses nothing.
 */
public class AdManager {

    private static AdManager instance;
    private static String clientId;
    private static AdManagerListener listener;
    private static boolean initSuccess;

    private AdManager() {
    }

    public static synchronized boolean isInitSuccess() {
        return initSuccess;
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static synchronized void setClientId(String id) {
        clientId = id;
    }

    public void init(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdManagerListener l;
            synchronized (AdManager.class) {
                initSuccess = true;
                l = listener;
            }
            if (l != null) {
                l.initSuccess();
            }
        });
    }

    public static void setManagerListener(AdManagerListener managerListener) {
        boolean answered;
        synchronized (AdManager.class) {
            listener = managerListener;
            answered = initSuccess;
        }
        if (answered && managerListener != null) {
            new Handler(Looper.getMainLooper()).post(managerListener::initSuccess);
        }
    }
}
