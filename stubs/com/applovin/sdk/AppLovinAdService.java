/** Stand-in for the AppLovin SDK: the ad service returned by AppLovinSdk.getAdService(). Every stand-in ad is made here. */

package com.applovin.sdk;

public final class AppLovinAdService {

    AppLovinAdService() {
    }

    /** Answers adReceived on the main looper with an ad of that size and no zone. */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        deliver(new AppLovinAd(null), listener);
    }

    /** Answers adReceived on the main looper with an ad of the zone given. */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        deliver(new AppLovinAd(zoneId), listener);
    }

    private static void deliver(final AppLovinAd ad, final AppLovinAdLoadListener listener) {
        StandIn.post(() -> {
            if (listener != null) {
                listener.adReceived(ad);
            }
        });
    }
}
