/*
 * Adapts AppLovin's incentivized interstitial to RewardVideoAdapter. Each load first sets
 * AppLovin's consent flag from the privacy manager. It then gets an SDK instance from the
 * configured sdk key, or the key that AppLovinSdkUtils retrieves from the context. Next it creates
 * a new incentivized ad for the configured zone or the default zone and preloads it with
 * loadListener. loadListener reports to the stored LoadCallback, and displayListener and
 * clickListener forward show events to adListener. Readiness is read from the ad object itself, so
 * the adapter keeps no ready or loading flags.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

public class ApplovinRewardVideoAdapter extends RewardVideoAdapter {

    private Context context;
    private AppLovinIncentivizedInterstitial incentivizedAd;
    /**
     * Kept from the last load so loadListener can match the loaded ad's zone against it.
     */
    private String zoneId;

    private LoadCallback loadCallback;

    public static ApplovinRewardVideoAdapter newInstance(Context context) {
        return new ApplovinRewardVideoAdapter(context);
    }

    private ApplovinRewardVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getAd() {
        return incentivizedAd;
    }

    @Override
    public String getType() {
        return AdPlatform.APPLOVIN.getPlatformName();
    }

    @Override
    public void load(LoadCallback callback) {
        // A missing config returns silently; unlike the other checks, this path never calls the
        // callback.
        if (affInfo == null) {
            AdLogger.debug("ApplovinRewardVideoAdapter mAffInfo == null");
            return;
        }

        this.loadCallback = callback;

        // Consent is pushed to AppLovin on every load, before the SDK instance is obtained, so the
        // latest privacy choice applies.
        AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context), context);

        String sdkKey = affInfo.sdkKey;
        // An empty configured key falls back to the key that AppLovinSdkUtils retrieves from the
        // context.
        if (TextUtils.isEmpty(sdkKey)) {
            sdkKey = AppLovinSdkUtils.retrieveSdkKey(context);
        }
        AppLovinSdk sdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(), context);

        // Only a null SDK instance is reported as an error.
        if (sdk != null) {
            zoneId = affInfo.zoneId;
            // An empty zone id selects the default zone; otherwise the ad is bound to the
            // configured zone.
            if (TextUtils.isEmpty(zoneId)) {
                incentivizedAd = AppLovinIncentivizedInterstitial.create(sdk);
            } else {
                incentivizedAd = AppLovinIncentivizedInterstitial.create(zoneId, sdk);
            }
            // If create yields null, no load start is marked and no callback is sent.
            if (incentivizedAd != null) {
                super.markLoadStart();
                incentivizedAd.preload(loadListener);
            }
        } else {
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "ApplovinRewardVideoAdapter failed  with message: sdk is null");
            }
        }
    }

    @Override
    public boolean isReady() {
        // Depends entirely on the ad's own isAdReadyToDisplay plus the SDK availability check.
        return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay() && SdkAvailability.isAppLovinAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            // Passes affInfo.placementId as the placement and null for the reward and playback
            // listeners, so only open, close and click events reach adListener.
            incentivizedAd.show(context, affInfo.placementId, null, null, displayListener, clickListener);
        }
    }

    @Override
    public void destroy() {
        // Only drops the reference, after which isReady is false until the next load creates a new
        // ad.
        if (incentivizedAd != null) {
            incentivizedAd = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    /**
     * An ad received for a different zone produces neither a load end nor a callback.
     */
    AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // Success is reported for the default zone (no zone id configured) or when the ad's
            // zone matches the configured one.
            if (TextUtils.isEmpty(zoneId) || zoneId.equals(appLovinAd.getZoneId())) {
                ApplovinRewardVideoAdapter.super.markLoadEnd();
                if (loadCallback != null) {
                    loadCallback.onLoaded(affInfo.buildKey());
                }
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "ApplovinRewardVideoAdapter failed with code: " + errorCode);
            }
        }
    };

    /**
     * AppLovin's displayed and hidden events map to adListener's opened and closed.
     */
    AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    };

    AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }
    };
}
