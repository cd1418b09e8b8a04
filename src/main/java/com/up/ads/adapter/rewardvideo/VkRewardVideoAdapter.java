/*
 * Loads and shows a myTarget interstitial, addressed by a numeric slot id, as this adapter's
 * reward video. Each load creates a new InterstitialAd with the shared listener and clears the
 * loaded flag. onLoad sets the flag, while no-ad, display and dismiss clear it, so a loaded ad is
 * shown at most once. isReady combines the flag with the ad object and SDK availability, and
 * destroy releases the ad.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetPrivacy;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

public class VkRewardVideoAdapter extends RewardVideoAdapter {

    private InterstitialAd interstitialAd;
    private Context context;
    private LoadCallback loadCallback;
    /**
     * True only between onLoad and the next no-ad, display, dismiss or load call.
     */
    private boolean loaded = false;

    public static VkRewardVideoAdapter create(Context context) {
        return new VkRewardVideoAdapter(context);
    }

    private VkRewardVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.VK.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        if(affInfo == null ){
            AdLogger.warn("VkRewardVideoAdapter mAffInfo == null");
            return;
        }
        // Only the placement id is required; when it is empty the load logs and returns without
        // calling the callback.
        if(TextUtils.isEmpty(affInfo.placementId)){
            AdLogger.warn("VkRewardVideoAdapter \u914d\u7f6e\u6709\u9519\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u53c2\u6570");
            return;
        }
        this.loadCallback = loadCallback;
        // A placementId that is not a number leaves the slot id at 0 instead of throwing.
        int slotId = 0;
        try {
            slotId = Integer.parseInt(affInfo.placementId);
        }catch (Throwable th){}
        // Consent is set before the ad is created, true when the privacy info was accepted.
        MyTargetPrivacy.setUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context));
        // Builds the ad from the parsed slot id, e.g. placementId "123" gives slot 123.
        interstitialAd = new InterstitialAd(slotId, context);
        interstitialAd.setListener(listener);
        // Reset before loading so isReady stays false until this ad's onLoad arrives.
        loaded = false;
        super.markLoadStart();
        interstitialAd.load();

    }

    /**
     * One listener shared by every ad this instance creates; no callback checks which ad an event
     * came from.
     */
    InterstitialAd.InterstitialAdListener listener = new InterstitialAd.InterstitialAdListener() {

        @Override
        public void onLoad(InterstitialAd interstitialAd) {
            VkRewardVideoAdapter.super.markLoadEnd();
            loaded = true;
            if(loadCallback != null){
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onNoAd(String message, InterstitialAd interstitialAd) {
            loaded = false;
            if (loadCallback != null){
                loadCallback.onError(affInfo.buildKey(),"VkRewardVideoAdapter failed with message: " + message);
            }
        }

        @Override
        public void onDisplay(InterstitialAd interstitialAd) {
            // Displaying consumes the ad, so isReady turns false as soon as it is shown.
            loaded = false;
            if(adListener != null){
                adListener.onAdOpened();
            }
        }

        // Video completion sends nothing to either callback.
        @Override
        public void onVideoCompleted(InterstitialAd interstitialAd) {

        }

        @Override
        public void onDismiss(InterstitialAd interstitialAd) {
            loaded = false;
            if(adListener != null){
                adListener.onAdClosed();
            }
        }

        @Override
        public void onClick(InterstitialAd interstitialAd) {
            if(adListener != null){
                adListener.onAdClicked();
            }
        }
    };

    @Override
    public boolean isReady() {
        // Ready needs an ad object, a completed load not yet shown or dismissed, and the SDK
        // reported available.
        return interstitialAd != null && loaded && SdkAvailability.isVkAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            // The listener is detached before destroy so no further events reach this adapter, and
            // the field is nulled so isReady becomes false.
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
