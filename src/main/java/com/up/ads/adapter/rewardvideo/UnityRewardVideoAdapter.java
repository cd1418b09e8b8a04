/*
 * Shows Unity Ads reward videos through the SDK's single global listener, and needs an Activity
 * because initialisation and show both take one. The first load in the process commits the GDPR
 * consent metadata and initialises the SDK with this adapter's listener. Later loads either report
 * a cached ad at once or install the listener again and wait for its ready callback.
 * Initialisation is tracked in a static flag shared by all instances. Display events go to a
 * listener held in GlobalAdListeners rather than to the inherited adListener.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;
import com.up.ads.adapter.BaseAdListener;
import com.up.ads.adapter.GlobalAdListeners;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

public class UnityRewardVideoAdapter extends RewardVideoAdapter {


    /**
     * Activity passed to create, used for the consent metadata, for initialisation and for show.
     */
    private Activity activity;
    private LoadCallback loadCallback;
    /**
     * Static, so only the first load across all instances initialises the SDK; it is set before
     * initialize runs and is never reset in this class.
     */
    private static boolean sdkInitialized = false;

    public static UnityRewardVideoAdapter create(Context context){
        // Any non-Activity context gives null instead of an adapter, so callers must handle a null
        // result.
        if(!(context instanceof Activity)){
            AdLogger.error("UnityRewardVideoAdapter newInstance: context is not activity",null);
            return null;
        }
        return new UnityRewardVideoAdapter(context);
    }

    private UnityRewardVideoAdapter(Context context){
        activity = (Activity) context;
    }

    @Override
    public boolean isAutoLoadSupported() {
        return true;
    }

    @Override
    public String getType() {
        return AdPlatform.UNITY.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        if(affInfo == null ){
            AdLogger.warn("UnityRewardVideoAdapter mAffInfo == null");
            return;
        }
        // Both the app id and the placement id must be non-empty, otherwise the load logs and
        // returns without any callback.
        if(TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.warn("UnityRewardVideoAdapter \u914d\u7f6e\u6709\u9519\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u53c2\u6570");
            return;
        }
        this.loadCallback = loadCallback; //保存回调
        // If an ad is already cached it is reported as loaded at once. If the SDK is initialised
        // but nothing is ready, this adapter takes the SDK's listener, so the SDK's own ready
        // callback reports to it later.
        if(sdkInitialized && isReady()){
            //有缓存
            super.resetLoadDuration();
            // A cached ad is reported without starting load timing; resetLoadDuration is called
            // instead of markLoadStart.
            if(this.loadCallback != null){
                this.loadCallback.onLoaded(affInfo.buildKey());
            }
        }else if(!sdkInitialized) {
            super.markLoadStart();
            // Consent is committed as metadata before initialize, with true when the privacy info
            // was accepted.
            final MetaData gdprMetaData = new MetaData(activity);
            gdprMetaData.set("gdpr.consent", AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
            gdprMetaData.commit();
            // Set before initialize, so a second load that arrives before the SDK is ready takes
            // the setListener branch instead of initialising again.
            sdkInitialized = true;
            UnityAds.initialize(activity, affInfo.appId, listener);
        }else {
            super.markLoadStart();
            // setListener hands this instance's listener to the SDK, so the ready callback reports
            // to this adapter's loadCallback.
            UnityAds.setListener(listener);
        }
    }

    /**
     * Listener given to the SDK: load events use this instance's loadCallback and affInfo, while
     * start, click and finish events go to the global interstitial listener.
     */
    IUnityAdsExtendedListener listener = new IUnityAdsExtendedListener(){

        @Override
        public void onUnityAdsReady(String placementId) {
            AdLogger.debug("UnityRewardVideoAdapter onUnityAdsReady: " + placementId);
            // Runs for whichever placement the SDK reports ready, not only affInfo.placementId,
            // and each call ends the load timing.
            UnityRewardVideoAdapter.super.markLoadEnd();
            if (loadCallback != null){
                // The reported id is platformName, an underscore and the SDK placement id, e.g.
                // "unity" and placement "video" give "unity_video".
                loadCallback.onLoaded(affInfo.platformName + '_' + placementId);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            // Display events go to the listener that setAdListener stored in GlobalAdListeners.
            if(GlobalAdListeners.getInterstitialListener() != null){
                GlobalAdListeners.getInterstitialListener().onAdOpened();
            }
        }

        @Override
        public void onUnityAdsClick(String placementId) {
            if(GlobalAdListeners.getInterstitialListener() != null){
                GlobalAdListeners.getInterstitialListener().onAdClicked();
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Every finish state, including a skipped video, is reported only as a close; no
            // reward or completion event is sent here.
            if(GlobalAdListeners.getInterstitialListener() != null){
                GlobalAdListeners.getInterstitialListener().onAdClosed();
            }
        }
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            // Every SDK error is reported as a load error carrying the enum name; the message
            // argument is not included.
            if (loadCallback != null){
                loadCallback.onError(affInfo.buildKey(),"UnityRewardVideoAdapter failed with code: " + unityAdsError.toString());
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        }
    };


    @Override
    public boolean isReady() {

        // Ready needs the SDK to hold an ad for the configured placement and the Unity Ads SDK to
        // be reported available; affInfo must already be set when this is called.
        return UnityAds.isReady(affInfo.placementId) && SdkAvailability.isUnityAdsAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            UnityAds.show(activity, affInfo.placementId);
        }
    }

    @Override
    public void setAdListener(BaseAdListener adListener) {
        // Stored globally, so the adapter that set the listener last receives all display events.
        GlobalAdListeners.setInterstitialListener(adListener);
    }

    @Override
    public void destroy() {
        // Clearing the global listener stops display events for every instance, not only this one.
        GlobalAdListeners.setInterstitialListener(null);
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
