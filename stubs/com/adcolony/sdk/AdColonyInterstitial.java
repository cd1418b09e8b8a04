/** Stand-in for the AdColony SDK: a filled interstitial / rewarded ad. Shows nothing real. */

package com.adcolony.sdk;

public class AdColonyInterstitial {

    private final String zoneId;
    private volatile AdColonyInterstitialListener listener;
    private volatile boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** True once the ad has been shown or destroyed. */
    public boolean isExpired() {
        return expired;
    }

    /** Answers onOpened then onClosed on the main looper. Does nothing once expired. */
    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        StandIn.post(() -> {
            AdColonyInterstitialListener l = listener;
            if (l != null) {
                l.onOpened(this);
                l.onClosed(this);
            }
        });
        return true;
    }

    public boolean destroy() {
        expired = true;
        return true;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }
}
