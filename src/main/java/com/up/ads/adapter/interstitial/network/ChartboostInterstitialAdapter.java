/*
 * Wraps the Chartboost interstitial, which works through static Chartboost calls and one delegate
 * rather than through an ad object. load fills in a default location, then either reports an ad
 * that is already cached or sets the delegate. On first use it starts the SDK, and the delegate's
 * didInitialize then caches the interstitial; once the SDK is started, load caches directly. The
 * initialized flag lives on ChartboostRewardVideoAdapter, so it is shared with that adapter. The
 * delegate sends cache results for interstitials and rewarded videos to the saved LoadCallback,
 * and display, click and close events to adListener.
 */
package com.up.ads.adapter.interstitial.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.rewardvideo.ChartboostRewardVideoAdapter;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

public class ChartboostInterstitialAdapter extends BaseInterstitialAdapter {
    private Activity activity;
    private LoadCallback loadCallback;

    public static ChartboostInterstitialAdapter create(Context context) {
        // A context that is not an Activity gives null instead of an adapter, so callers must
        // check the result.
        if (!(context instanceof Activity)) {
            AdLogger.error("ChartboostInterstitialAdapter newInstance: context is not activity", null);
            return null;
        }
        return new ChartboostInterstitialAdapter(context);
    }

    private ChartboostInterstitialAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.CHARTBOOST.getPlatformName();
    }

    @Override
    public void load(final LoadCallback callback) {
        if (null == affInfo) {
            AdLogger.warn("ChartboostInterstitialAdapter mAffInfo == null");
            return;
        }
        // Both the app id and the signature are required; without either one the call returns
        // after a log line.
        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.appSignature)) {
            AdLogger.warn("ChartboostInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        if (TextUtils.isEmpty(affInfo.chartboostLocation)) {
            AdLogger.warn("ChartboostInterstitialAdapter location is empty, set to default");
            // The default is written back into affInfo, so isReady, show and didInitialize all use
            // the same location.
            affInfo.chartboostLocation = "Default";
        }

        loadCallback = callback;

        // When the SDK is started and an ad is already cached at this location, load reports
        // success at once and asks for no new ad.
        if (ChartboostRewardVideoAdapter.initialized && isReady()) {
            if (null != callback) {
                callback.onLoaded(affInfo.buildKey());
            }
        } else {
            // The delegate is a static Chartboost setting, so the one set by the latest load
            // receives every event.
            Chartboost.setDelegate(delegate);
            if (!ChartboostRewardVideoAdapter.initialized) {
                // GDPR part
                Chartboost.restrictDataCollection(activity, !AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
                Chartboost.startWithAppId(activity, affInfo.appId, affInfo.appSignature);
                // The lifecycle calls follow the start at once, with the same Activity.
                Chartboost.onCreate(activity);
                Chartboost.onStart(activity);
                Chartboost.onResume(activity);
            } else {
                // Once the SDK is initialized, a load is only a cache request; its result arrives
                // through didCacheInterstitial or didFailToLoadInterstitial.
                Chartboost.cacheInterstitial(affInfo.chartboostLocation);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Reads affInfo.chartboostLocation, so affInfo must be set before this is called.
        return Chartboost.hasInterstitial(affInfo.chartboostLocation) && SdkAvailability.isChartboostAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            // The lifecycle calls are made again with this adapter's Activity before each show.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.showInterstitial(affInfo.chartboostLocation);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    /**
     * Load events are keyed by the location Chartboost passes back, not by affInfo.buildKey().
     */
    ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheRewardedVideo(String location) {
            super.didCacheRewardedVideo(location);
            if (null != loadCallback) {
                // Load results are keyed as platformName + "_" + location, e.g. a platform
                // "chartboost" and location "Default" give "chartboost_Default".
                loadCallback.onLoaded(affInfo.platformName + "_" +location);
            }
        }

        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);
            if (null != loadCallback) {
                loadCallback.onLoaded(affInfo.platformName + "_" +location);
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error) {
            super.didFailToLoadRewardedVideo(location, error);
            if (null != loadCallback) {
                loadCallback.onError(affInfo.platformName + "_" +location, "ChartboostInterstitialAdapter failed with code: " + error.toString());
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location,
                                              CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(location, error);
            if (null != loadCallback) {
                loadCallback.onError(affInfo.platformName + "_" +location, "ChartboostInterstitialAdapter failed with code: " + error.toString());
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            super.didCloseRewardedVideo(location);
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        // A click is reported to adListener as a click followed by a close, here and for
        // interstitials.
        @Override
        public void didClickRewardedVideo(String location) {
            super.didClickRewardedVideo(location);
            if (adListener != null) {
                adListener.onAdClicked();
            }
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);
            if (adListener != null) {
                adListener.onAdClicked();
            }
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            super.didDisplayRewardedVideo(location);
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void didInitialize() {
            super.didInitialize();
            // Setting the shared flag here lets later loads, from this adapter or the reward video
            // adapter, skip the start-up path.
            ChartboostRewardVideoAdapter.initialized = true;
            // cache the interstitial once the SDK has finished initializing
            Chartboost.cacheInterstitial(affInfo.chartboostLocation);
        }
    };
}
