/** Stand-in for the Unity Ads SDK: entry point for full-screen ads. Loads and shows nothing real. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.UnityServices;

/**
 * The stand-in's game has one placement, named by the game id given to initialize (the only id
 * initialize receives). initialize answers that it is ready; show plays it once, after which
 * isReady is false until the next ad is cached and it is ready again.
 */
public class UnityAds {

    private static final String VERSION = "1.0.0-standin";

    private static IUnityAdsExtendedListener listener;
    private static String readyPlacementId;

    public static void initialize(Activity activity, String gameId,
                                  IUnityAdsExtendedListener adsListener) {
        listener = adsListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            UnityServices.setInitialized();
            readyPlacementId = gameId;
            adsListener.onUnityAdsReady(gameId);
        });
    }

    /** Replaces the one listener that initialize set. */
    public static void setListener(IUnityAdsExtendedListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady(String placementId) {
        return placementId != null && placementId.equals(readyPlacementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            return;
        }
        readyPlacementId = null;
        IUnityAdsExtendedListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onUnityAdsStart(placementId);
            l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            readyPlacementId = placementId;
            l.onUnityAdsReady(placementId);
        });
    }

    public static String getVersion() {
        return VERSION;
    }

    /** How a show ended. The stand-in's ads always play to the end. */
    public enum FinishState {
        COMPLETED
    }

    /** An SDK error. The stand-in never fails, so none is made. */
    public static final class UnityAdsError {

        private UnityAdsError() {
        }
    }

    /** A placement's state. The stand-in reports no state changes, so none is made. */
    public static final class PlacementState {

        private PlacementState() {
        }
    }
}
