/*
 * Wraps AdColony rewarded interstitials as a reward-video adapter. load configures the SDK once
 * per process and requests an ad for the configured zone. The listener stores the filled ad,
 * reports to the load callback, and forwards open, close and click to adListener. show plays the
 * stored ad only while isReady holds, and destroy releases it.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.SpHelper;

public class AdColonyRewardAdapter extends RewardVideoAdapter {

    /**
     * Needs an Activity, because the constructor casts the context and AdColony.configure is given
     * that Activity. Any other context logs an error and gives null.
     */
    public static AdColonyRewardAdapter newInstance(Context c) {
        if (!(c instanceof Activity)) {
            AdLogger.error("AdcolonyRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }
        return new AdColonyRewardAdapter(c);
    }

    private Activity activity;
    /**
     * Shared by all instances, so the SDK is configured once per process. It stays false while
     * configure returns false, so the next load tries again.
     */
    private static boolean configured = false;

    private LoadCallback loadCallback;

    private AdColonyInterstitial interstitial;

    public AdColonyRewardAdapter(Context c){
        activity = (Activity) c;
    }

    @Override
    public String getType() {
        return AdPlatform.ADCOLONY.getPlatformName();
    }

    @Override
    public void load(LoadCallback callback) {

        // A null or incomplete config returns without calling the callback, unlike an unfilled
        // request.
        if(affInfo == null){
            AdLogger.warn("AdcolonyRewardVideoAdapter mAffInfo == null");
            return;
        }

        if(TextUtils.isEmpty(affInfo.campaignId) || TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.zoneId)){
            AdLogger.warn("AdcolonyRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        loadCallback = callback;

        if (!configured) {
            AdColonyAppOptions appOptions = new AdColonyAppOptions()
                    .setGDPRConsentString(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? "1" : "0")
                    .setGDPRRequired(SpHelper.getBoolean(activity, "key_gdpr_check"));
            // campaignId may hold several ids joined by commas, e.g. "a,b" becomes the array [a,
            // b]. The GDPR consent string is "1" once privacy info is accepted, else "0".
            configured = AdColony.configure(activity, appOptions, affInfo.appId, affInfo.campaignId.split(","));
        }
        // Both SDK dialogs, before and after the video, are turned off.
        AdColonyAdOptions adOptions = new AdColonyAdOptions()
                .enableConfirmationDialog(false)
                .enableResultsDialog(false);

        markLoadStart();
        AdColony.requestInterstitial(affInfo.zoneId, listener, adOptions);
    }

    @Override
    public boolean isReady() {
        // An expired ad is not ready, and no ad is ready once the SDK is no longer available.
        return interstitial != null && !interstitial.isExpired() && SdkAvailability.isAdColonyAvailable();
    }

    // Implement a class to extend AdColonyInterstitialListener
    // Override necessary methods to respond to ad events
    AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            // Ad passed back in request filled callback, ad can now be shown
            interstitial = ad;

            // The ad is stored before markLoadEnd so isReady is already true when onLoaded fires.
            AdColonyRewardAdapter.super.markLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            // Ad request was not filled
            super.onRequestNotFilled(zone);
            // Any earlier interstitial is kept, so isReady may still be true after a fill failure.
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "AdcolonyRewardVideoAdapter failed ");
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            // Ad opened
            super.onOpened(ad);
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            // Ad closed
            super.onClosed(ad);
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            // Notify listener about the click
            super.onClicked(ad);
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }
    };

    @Override
    public void show() {
        // When the ad is not ready nothing happens and no listener is told.
        if (isReady()) {
            interstitial.show();
        }
    }

    @Override
    public void destroy() {
        // Destroys the ad, detaches its listener and drops the reference, which keeps isReady
        // false until the next fill.
        if (interstitial != null) {
            interstitial.destroy();
            interstitial.setListener(null);
            interstitial = null;
        }
    }

    /**
     * The preload hooks do nothing for this network.
     */
    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
