/** Stand-in for the AppLovin SDK: rewarded (incentivized) interstitial. Loads and shows nothing real. */

package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.StandIn;

public class AppLovinIncentivizedInterstitial {

    private final String zoneId;
    private final AppLovinSdk sdk;
    private volatile AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    /** For the default zone: the ad it loads has no zone id. */
    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(null, sdk);
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    /** Answers adReceived on the main looper; isAdReadyToDisplay() turns true then. */
    public void preload(final AppLovinAdLoadListener listener) {
        ad = null;
        AppLovinAdLoadListener keep = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                if (listener != null) {
                    listener.adReceived(received);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        };
        if (zoneId == null) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, keep);
        } else {
            sdk.getAdService().loadNextAdForZoneId(zoneId, keep);
        }
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * Answers adDisplayed then adHidden on the main looper. The third and fourth arguments are
     * listeners the project always passes as null, so the stand-in takes them as plain objects.
     */
    public void show(Context context, String placement, Object rewardListener, Object playbackListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        // The reward listener is never called, so no reward is reported. The real SDK reports the
        // reward to it.
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        StandIn.post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(shown);
                displayListener.adHidden(shown);
            }
        });
    }
}
