/** Stand-in for the Vungle SDK: entry point. Loads and shows nothing real. */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * init answers onSuccess; each loadAd answers onAdLoad for its placement; playAd plays a loaded
 * placement once, after which canPlayAd is false again.
 */
public class Vungle {

    private static final Set<String> loadedPlacements = Collections.synchronizedSet(new HashSet<>());
    private static boolean initialized;
    private static Consent consent;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loadedPlacements.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loadedPlacements.contains(placementId);
    }

    /** The stand-in's ads play to the end and are not clicked. */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!loadedPlacements.remove(placementId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdStart(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }
}
