/** Stand-in for the display.io SDK: listener for load and show events by placement id. Every method is a no-op to override. */

package io.display.sdk;

public abstract class EventListener {

    public void onAdReady(String placementId) {
    }

    public void onNoAds(String placementId) {
    }

    public void onAdShown(String placementId) {
    }

    public void onAdClose(String placementId) {
    }

    public void onAdClick(String placementId) {
    }
}
