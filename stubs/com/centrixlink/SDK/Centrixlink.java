/** Stand-in for the Centrixlink SDK: shared SDK instance that loads and plays the video ad. Loads and shows nothing real. */

package com.centrixlink.SDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Centrixlink {

    /** Read by name (reflection) for the SDK version. */
    public static final String Centrixlink_SDK_VERSION_STRING = "1.0.0-standin";

    private static final Centrixlink SHARED = new Centrixlink();

    private final List<CentrixlinkVideoADListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean playable;

    private Centrixlink() {
    }

    public static Centrixlink sharedInstance() {
        return SHARED;
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public void addEventListeners(CentrixlinkVideoADListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Starts the SDK, which then has an ad ready: centrixLinkAdPlayability(true) is answered on the
     * main looper and isAdPlayable() turns true then. Returns false without an app id and key.
     */
    public boolean startWithAppID(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return false;
        }
        post(() -> {
            playable = true;
            for (CentrixlinkVideoADListener l : listeners) {
                l.centrixLinkAdPlayability(true);
            }
        });
        return true;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    /** Answers will-show, did-show then close on the main looper, or show-fail when no ad is playable. */
    public void playAD(Context context, AdConfig config) {
        final boolean wasPlayable = playable;
        playable = false;
        post(() -> {
            Map<String, Object> info = new HashMap<>();
            for (CentrixlinkVideoADListener l : listeners) {
                if (wasPlayable) {
                    l.centrixLinkVideoADWillShow(info);
                    l.centrixLinkVideoADDidShow(info);
                    l.centrixLinkVideoADClose(info);
                } else {
                    l.centrixLinkVideoADShowFail(info);
                }
            }
        });
    }

    /** Runs the callback later on the main looper, never inside the caller's own call. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
