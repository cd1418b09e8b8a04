package com.up.ads.manager.settings;

/**
 * Gate of the check-event upload; the online config's per-type switches decide the rest.
 */
public class CheckEventSwitch {

    /**
     * Always true, so the upload is never held back here.
     */
    public static boolean isEnabled() {
        return true;
    }
}
