/*
 * Loads and shows IronSource demand-only rewarded video for one placement. The static initialized
 * flag makes the SDK initialise once per process. The SDK's single rewarded listener belongs to
 * the adapter that loaded last, so availability results reach that adapter's loadCallback. Display
 * events skip the per-adapter listener: setAdListener stores the listener in a shared
 * GlobalAdListeners slot, and the SDK listener reads it back for open, close and click. Load
 * results are keyed as the platform name, then _r_, then the placement or instance id.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.up.ads.adapter.BaseAdListener;
import com.up.ads.adapter.GlobalAdListeners;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

public class IronSourceRewardAdapter extends RewardVideoAdapter {
    /**
     * Shared by every instance. Only the first load that finds it false initialises the SDK.
     */
    private static boolean initialized;

    private Activity activity;
    private LoadCallback loadCallback;
    /**
     * True from SDK initialisation until the first availability change. Only in this window is an
     * unavailable result reported as a load error.
     */
    private boolean initializing = false;

    private String placementId;

    /**
     * Returns null instead of an adapter when the context is not an Activity, because the SDK is
     * initialised with an Activity.
     */
    public static IronSourceRewardAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.error("IronsourceRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }
        return new IronSourceRewardAdapter(context);
    }

    public IronSourceRewardAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.IRONSOURCE.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        if (affInfo == null) {
            AdLogger.warn("IronsourceRewardVideoAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.appKey)) {
            AdLogger.warn("IronsourceRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        if (TextUtils.isEmpty(affInfo.placementId)) {
            // An empty placement id falls back to 0, which is then used both for the availability
            // check and for show.
            this.placementId = "0";
        } else {
            this.placementId = affInfo.placementId;
        }
        this.loadCallback = loadCallback;

        // Once initialised, a load reports an ad that is already available. If none is available,
        // this adapter takes the SDK's listener slot, so a later availability change reaches its
        // own callback.
        if (initialized && isReady()) {
            super.resetLoadDuration();
            if (loadCallback != null) {
                loadCallback.onLoaded(AdPlatform.IRONSOURCE.getPlatformName()+"_r_"+placementId);
            }
        } else if(!initialized) {
            initializing = true;
            super.markLoadStart();

            // Consent and the listener are set before initialisation, so the first availability
            // change already reaches this adapter.
            IronSource.setConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
            IronSource.setISDemandOnlyRewardedVideoListener(demandOnlyListener);
            IronSource.initISDemandOnly(activity, affInfo.appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            initialized = true;
        } else {
            // Restarts load timing only. No load request is issued here, so the result waits for
            // the next availability change.
            super.markLoadStart();
            IronSource.setISDemandOnlyRewardedVideoListener(demandOnlyListener);
        }
    }

    @Override
    public boolean isReady() {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)
                && SdkAvailability.isIronSourceAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            IronSource.showISDemandOnlyRewardedVideo(placementId);
        }
    }

    @Override
    public void setAdListener(BaseAdListener adListener) {
        // Uses the shared slot instead of the base adListener, so the latest setAdListener call
        // across all instances receives display events.
        GlobalAdListeners.setBannerListener(adListener);
    }

    @Override
    public void destroy() {
        // Clears the shared slot, which stops display events for whichever adapter set it last.
        GlobalAdListeners.setBannerListener(null);
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    ISDemandOnlyRewardedVideoListener demandOnlyListener = new ISDemandOnlyRewardedVideoListener() {

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            if (GlobalAdListeners.getBannerListener() != null) {
                GlobalAdListeners.getBannerListener().onAdOpened();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            if (GlobalAdListeners.getBannerListener() != null) {
                GlobalAdListeners.getBannerListener().onAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(String instanceId, boolean available) {

            // Any change to available reports success for that instance id, even outside a load. A
            // change to unavailable is reported as an error only during initialisation and is
            // ignored after that.
            if (available) {
                initializing = false;
                IronSourceRewardAdapter.super.markLoadEnd();
                if (loadCallback != null) {
                    loadCallback.onLoaded(AdPlatform.IRONSOURCE.getPlatformName()+"_r_"+instanceId);
                }
            }
            if (initializing && !available) {
                initializing = false;
                if (loadCallback != null) {
                    loadCallback.onError(AdPlatform.IRONSOURCE.getPlatformName()+"_r_"+instanceId, "IronsourceRewardVideoAdapter failed ");
                }
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {

        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId, Placement placement) {
            if (GlobalAdListeners.getBannerListener() != null) {
                GlobalAdListeners.getBannerListener().onAdClicked();
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId, Placement placement) {
        }
    };
}
