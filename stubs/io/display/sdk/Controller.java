/** Stand-in for the display.io SDK: shared controller that loads and shows ads by placement id. Loads and shows nothing real. */

package io.display.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Controller {

    private static final String VERSION = "1.0.0-standin";
    private static final Controller INSTANCE = new Controller();

    private final Set<String> readyPlacements = Collections.synchronizedSet(new HashSet<String>());
    private volatile EventListener listener;
    private volatile boolean initialized;

    private Controller() {
    }

    public static Controller getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Any non-empty app id initialises the controller. */
    public void init(Context context, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            initialized = true;
        }
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /** Answers onAdReady(placementId) on the main looper (onNoAds before init); isAdReady turns true then. */
    public void loadAd(final String placementId) {
        post(() -> {
            EventListener l = listener;
            if (!initialized) {
                if (l != null) {
                    l.onNoAds(placementId);
                }
                return;
            }
            readyPlacements.add(placementId);
            if (l != null) {
                l.onAdReady(placementId);
            }
        });
    }

    public boolean isAdReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    /** Answers onAdShown then onAdClose on the main looper. Does nothing unless the placement is ready. */
    public void showAd(Context context, final String placementId) {
        if (!readyPlacements.remove(placementId)) {
            return;
        }
        post(() -> {
            EventListener l = listener;
            if (l != null) {
                l.onAdShown(placementId);
                l.onAdClose(placementId);
            }
        });
    }

    public String getVer() {
        return VERSION;
    }

    /** Runs the callback later on the main looper, never inside the caller's own call. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
