/** Stand-in for the Unity Ads SDK: the monetization entry point. Initialises nothing real. */
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/**
 * As with UnityAds, the stand-in's game has one placement, named by the game id; initialize
 * answers that its content is ready.
 */
public class UnityMonetization {

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener,
                                  boolean testMode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UnityServices.setInitialized();
            listener.onPlacementContentReady(gameId, new PlacementContent());
        });
    }

    /** A placement content state. The stand-in reports no state changes, so none is made. */
    public static final class PlacementContentState {

        private PlacementContentState() {
        }
    }
}
