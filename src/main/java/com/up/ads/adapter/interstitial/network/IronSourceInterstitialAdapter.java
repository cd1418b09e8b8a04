/*
 * Adapts the IronSource demand-only interstitial SDK to BaseInterstitialAdapter. load checks
 * affInfo and picks an instance id. It then either reports an ad that is already ready, or sets
 * consent and the SDK listener, initializes the SDK once per process and requests a load. The SDK
 * listener turns ready and failed events into loadCallback calls keyed by platformName, "_i_" and
 * the instance id. Open, close and click events go to the listener held in GlobalAdListeners,
 * which setAdListener sets and destroy clears. isReady and show use the instanceId set by the
 * latest load, so load must run before them.
 */
package com.up.ads.adapter.interstitial.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.up.ads.adapter.BaseAdListener;
import com.up.ads.adapter.GlobalAdListeners;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

public class IronSourceInterstitialAdapter extends BaseInterstitialAdapter {

    private Activity activity;
    /**
     * Static, so every adapter instance in the process shares one init. Once true it stays true,
     * and a later load with a different affInfo.appKey does not initialize again.
     */
    private static boolean initialized;
    private String instanceId;
    private LoadCallback loadCallback;

    /**
     * Returns null for a non-Activity context, because the SDK is initialized with the Activity
     * kept here.
     */
    public static IronSourceInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.error("IronsourceInterstitialAdapter newInstance: context is not activity", null);
            return null;
        }
        return new IronSourceInterstitialAdapter(context);
    }

    private IronSourceInterstitialAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.IRONSOURCE.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        // A missing config or empty affInfo.appKey makes load return without calling loadCallback, so
        // the caller gets neither onLoaded nor onError.
        if(affInfo == null) {
            AdLogger.warn("IronsourceInterstitialAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.appKey)) {
            AdLogger.warn("IronsourceInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        // An empty affInfo.instanceId falls back to instance "0"; the id is kept for isReady and show.
        if(TextUtils.isEmpty(affInfo.instanceId)) {
            instanceId = "0";
        } else {
            instanceId = affInfo.instanceId;
        }
        //there's already one loaded ad, no need to load again
        this.loadCallback = loadCallback;
        // If an ad for this instance is already loaded, report success at once instead of loading
        // again. The id is affInfo.platformName + "_i_" + instanceId, e.g. "ironsource_i_0".
        if (initialized && isReady()) {
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.platformName + "_i_" +instanceId);
            }
            return;
        }

        // Consent is read from AccessPrivacyInfoManager on each load that reaches the SDK. On the
        // first load it is applied before init.
        IronSource.setConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
        // Registered on every request, before init and load, so the SDK result for this request
        // reaches this adapter's loadCallback.
        IronSource.setISDemandOnlyInterstitialListener(listener);

        if (!initialized) {
            IronSource.initISDemandOnly(activity, affInfo.appKey, IronSource.AD_UNIT.INTERSTITIAL);
            initialized = true;
        }
        IronSource.loadISDemandOnlyInterstitial(instanceId);
    }

    /**
     * Load results use the instance id the SDK passes in, e.g. "ironsource_i_3" for instance "3".
     * Open, close and click go to the listener in GlobalAdListeners, not to adListener.
     */
    ISDemandOnlyInterstitialListener listener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String s) {
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.platformName + "_i_" +s);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String s, IronSourceError ironSourceError) {
            if (loadCallback != null) {
                loadCallback.onError(affInfo.platformName + "_i_" +s, "IronsourceInterstitialAdapter failed with message: " + ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdOpened(String s) {
            if (GlobalAdListeners.getBannerListener() != null) {
                GlobalAdListeners.getBannerListener().onAdOpened();
            }
        }

        @Override
        public void onInterstitialAdClosed(String s) {
            if (GlobalAdListeners.getBannerListener() != null) {
                GlobalAdListeners.getBannerListener().onAdClosed();
            }
        }

        // Show success and show failure are not forwarded to any listener.
        @Override
        public void onInterstitialAdShowSucceeded(String s) {

        }

        @Override
        public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {

        }

        @Override
        public void onInterstitialAdClicked(String s) {
            if (GlobalAdListeners.getBannerListener() != null) {
                GlobalAdListeners.getBannerListener().onAdClicked();
            }
        }
    };

    @Override
    public boolean isReady() {
        // Needs both the SDK's readiness for the current instanceId and SdkAvailability;
        // instanceId is assigned only in load.
        return IronSource.isISDemandOnlyInterstitialReady(instanceId) && SdkAvailability.isIronSourceAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            IronSource.showISDemandOnlyInterstitial(instanceId);
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public void setAdListener(BaseAdListener listener) {
        // Stored in GlobalAdListeners, where the SDK listener above looks it up on each event.
        GlobalAdListeners.setBannerListener(listener);
    }

    @Override
    public void destroy() {
        // Clears that slot, so later open, close and click events from the SDK reach no listener.
        GlobalAdListeners.setBannerListener(null);
    }

}
