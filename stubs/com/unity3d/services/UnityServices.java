/** Stand-in for the Unity Ads SDK: the services core, initialised by UnityAds or UnityMonetization. */
package com.unity3d.services;

public class UnityServices {

    private static boolean initialized;
    private static boolean debugMode;

    public static boolean isInitialized() {
        return initialized;
    }

    /** Called by the stand-in's initialize methods once they have answered. */
    public static void setInitialized() {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** A services error. The stand-in never fails, so none is made. */
    public static final class UnityServicesError {

        private UnityServicesError() {
        }
    }
}
