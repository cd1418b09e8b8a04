/*
 * Adapts the Chartboost SDK's rewarded video to the RewardVideoAdapter contract. load checks
 * affInfo, then either reports an already cached video at once or installs the delegate. On the
 * first start it launches the SDK and leaves the first cache request to didInitialize; once
 * initialized, it requests the cache directly. The delegate turns SDK cache, failure, display,
 * click and close events into LoadCallback and adListener calls. The single instance and the
 * static initialized flag are shared by every caller in the process.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

/**
 * Chartboost
 */

public class ChartboostRewardVideoAdapter extends RewardVideoAdapter {

    /**
     * One adapter per process; the newest Activity passed to getInstance is kept for later loads
     * and shows.
     */
    private static ChartboostRewardVideoAdapter instance = null;

    /**
     * Callback of the most recent load; every later delegate event reports to it, so an earlier
     * caller hears nothing further.
     */
    private LoadCallback loadCallback;
    /**
     * Used for the privacy check, startWithAppId and the SDK lifecycle calls; getInstance replaces
     * it on every call.
     */
    private Activity activity;
    /**
     * Set only in didInitialize, so it stays false between startWithAppId and the SDK's
     * initialization callback; a load in that window takes the start path again rather than the
     * cache path.
     */
    public static boolean initialized = false;

    /**
     * Installed by Chartboost.setDelegate in load; it handles both rewarded-video and interstitial
     * callbacks and sends either kind to the same LoadCallback and adListener.
     */
    ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheRewardedVideo(String location) {
            super.didCacheRewardedVideo(location);
            // Success is recorded only for rewarded video; the interstitial cache path reports
            // onLoaded without markLoadEnd.
            ChartboostRewardVideoAdapter.super.markLoadEnd();
            if (loadCallback != null) {
                // The reported id is platformName joined to the location, e.g. "chartboost" and
                // location "Default" give "chartboost_Default".
                loadCallback.onLoaded(affInfo.platformName + "_" + location);
            }
        }

        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.platformName + "_" + location);
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(final String location, final CBError.CBImpressionError error) {
            super.didFailToLoadRewardedVideo(location, error);
            if (loadCallback != null) {
                loadCallback.onError(affInfo.platformName + "_" + location, "ChartboostRewardVideoAdapter failed with code: " + error.toString());
            }
        }

        @Override
        public void didFailToLoadInterstitial(final String location, final CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(location, error);
            if (loadCallback != null) {
                loadCallback.onError(affInfo.platformName + "_" + location, "ChartboostRewardVideoAdapter failed with code: " + error.toString());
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

        @Override
        public void didClickRewardedVideo(String location) {
            super.didClickRewardedVideo(location);
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);
            if (adListener != null) {
                adListener.onAdClicked();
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
            // Setting the flag before the first cache request sends the next load straight to
            // cacheRewardedVideo; the markLoadStart here opens the timing that markLoadEnd in
            // didCacheRewardedVideo closes.
            initialized = true;
            ChartboostRewardVideoAdapter.super.markLoadStart();
            Chartboost.cacheRewardedVideo(affInfo.chartboostLocation);
        }
    };

    /**
     * Returns null unless context is an Activity. Otherwise it creates the single instance once
     * under double-checked locking and then rebinds it to this Activity, so the latest caller's
     * Activity is the one used.
     */
    public static ChartboostRewardVideoAdapter getInstance(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.logError("ChartboostRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }

        if (instance == null) {
            synchronized (ChartboostRewardVideoAdapter.class) {
                if (instance == null) {
                    instance = new ChartboostRewardVideoAdapter(context);
                }
            }
        }
        instance.activity = (Activity) context;
        return instance;
    }

    private ChartboostRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.CHARTBOOST.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {

        // These early returns never call loadCallback, so the caller gets neither onLoaded nor
        // onError.
        if (affInfo == null) {
            AdLogger.log("ChartboostRewardVideoAdapter mAffInfo == null");
            return;
        }

        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.appSignature)) {
            AdLogger.log("ChartboostRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        // The default is written back into affInfo, so isReady, show and the delegate's ids all
        // use "Default" from then on.
        if (TextUtils.isEmpty(affInfo.chartboostLocation)) {
            AdLogger.log("ChartboostRewardVideoAdapter location is empty, set to default");
            affInfo.chartboostLocation = "Default";
        }

        this.loadCallback = loadCallback;

        // Cached case: resetLoadDuration replaces timing, and the id comes from buildKey rather
        // than platformName_location.
        if (initialized && isReady()) {
            super.resetLoadDuration();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        } else {
            // The delegate is set before startWithAppId, so didInitialize and the later cache
            // callbacks reach it.
            Chartboost.setDelegate(delegate);
            if (!initialized) {
                // Data collection is restricted unless the user accepted the privacy info, and
                // this is set before startWithAppId.
                boolean restrictDataCollection = !AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity);
                Chartboost.restrictDataCollection(activity, restrictDataCollection);// 默认true，已接受隐私协议后，false
                Chartboost.startWithAppId(activity, affInfo.appId, affInfo.appSignature);

                // Drives the SDK through create, start and resume for the current Activity, as a
                // host Activity's own lifecycle would.
                Chartboost.onCreate(activity);
                Chartboost.onStart(activity);
                Chartboost.onResume(activity);
            } else {
                // Already initialized: the result arrives in didCacheRewardedVideo or
                // didFailToLoadRewardedVideo.
                super.markLoadStart();
                Chartboost.cacheRewardedVideo(affInfo.chartboostLocation);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Both the SDK cache for the configured location and SdkAvailability must agree; affInfo
        // must be non-null here because it is dereferenced.
        return Chartboost.hasRewardedVideo(affInfo.chartboostLocation) && SdkAvailability.isChartboostAvailable();
    }

    @Override
    public void show() {

        if (!isReady()) {
            return;
        }

        // Repeats the lifecycle calls with the current activity, which getInstance may have
        // changed since load.
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.onResume(activity);

        Chartboost.showRewardedVideo(affInfo.chartboostLocation);
    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void destroy() {

    }


}
