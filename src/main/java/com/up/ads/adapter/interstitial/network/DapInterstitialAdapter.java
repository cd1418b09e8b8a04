/*
 * Wraps the DAP interstitial. load checks the app key and placement id, then on Helper's single
 * thread initializes DuAdNetwork once per process and creates a new ad for the parsed placement
 * id. A shared listener sets the loaded flag, reports load results to the LoadCallback saved by
 * the latest load, and passes present, dismiss and click events to adListener. show clears the
 * flag after showing, and destroy detaches the listener and destroys the ad.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;
import com.duapps.ad.base.DuAdNetwork;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

public class DapInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Set only by onAdReceive; cleared by a new load, a failed load or a show.
     */
    private boolean loaded;
    private LoadCallback loadCallback;
    private InterstitialAd interstitialAd;
    /**
     * Static, so initialization runs once per process for all instances. It is set before init
     * runs, so a Throwable thrown by init does not lead to another try on later loads.
     */
    private static boolean sdkInitialized = false;


    public static DapInterstitialAdapter create(Context context) {
        return new DapInterstitialAdapter(context);
    }

    private DapInterstitialAdapter(Context context) {
    }

    @Override
    public String getType() {
        return AdPlatform.DAP.getPlatformName();
    }

    @Override
    public void load(final LoadCallback callback) {
        if (null == affInfo) {
            AdLogger.warn("DapInterstitialAdapter mAffInfo == null");
            return;
        }
        // The app key and placement id are required; appId is optional and only picks the form of
        // init.
        if(TextUtils.isEmpty(affInfo.appKey) || TextUtils.isEmpty(affInfo.placementId)){
            AdLogger.warn("DapInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;

        // Initialization and loading run later on Helper's single thread, and any Throwable there
        // reaches loadCallback as an error.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(!sdkInitialized){
                        sdkInitialized = true;
                        Context context = UPAdsSdk.getContext();
                        // Consent is set from privacy acceptance before init is called.
                        DuAdNetwork.setConsentStatus(context, AccessPrivacyInfoManager.isPrivacyInfoAccepted(context));
                        // Without an appId, init is given only the app key.
                        if(TextUtils.isEmpty(affInfo.appId)){
                            DuAdNetwork.init(context, affInfo.appKey);
                        }else{
                            DuAdNetwork.init(context, affInfo.appId, affInfo.appKey);
                        }
                    }

                    loadInterstitial();
                } catch (Throwable throwable) {
                    if (null != loadCallback) {
                        loadCallback.onError(affInfo.buildKey(), "DapInterstitialAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Each load builds a new ad object and points it at the shared listener.
     */
    private void loadInterstitial() {
        // A placement id that does not parse fails the load; "12345" gives 12345.
        int placementId = 0;
        try{
            placementId = Integer.parseInt(affInfo.placementId);
        }catch (Throwable e){
            if (null != loadCallback) {
                loadCallback.onError(affInfo.buildKey(), "DapInterstitialAdapter failed with throwable: " + e.getMessage());
            }
            return;
        }
        interstitialAd = new InterstitialAd(UPAdsSdk.getContext(), placementId, InterstitialAd.Type.SCREEN);
        interstitialAd.setInterstitialListener(listener);
        // Cleared before the request, so the earlier ad's flag does not make the new ad look
        // ready.
        loaded = false;
        interstitialAd.load();
    }

    @Override
    public boolean isReady() {
        // Readiness is only the listener's flag. A show, a new load or a failure clears it.
        return interstitialAd != null && loaded;
    }

    @Override
    public void show() {
        if (isReady()) {
            interstitialAd.show();
            // Cleared right after show, so the same ad does not pass isReady a second time.
            loaded = false;
        }
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.setInterstitialListener(null);
            interstitialAd.destory();
            interstitialAd = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    /**
     * One listener serves every ad this adapter creates, and results go to the latest
     * loadCallback.
     */
    AbsInterstitialListener listener = new AbsInterstitialListener() {
        @Override
        public void onAdFail(int errorCode) {
            loaded = false;
            if(null != loadCallback){
                loadCallback.onError(affInfo.buildKey(), "DapInterstitialAdapter failed with code: "+ errorCode);
            }
        }

        @Override
        public void onAdReceive() {
            loaded = true;
            if(null != loadCallback){
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onAdPresent() {
            if(adListener != null){
                adListener.onAdOpened();
            }
        }

        @Override
        public void onAdDismissed() {
            if(adListener != null){
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            if(adListener != null){
                adListener.onAdClicked();
            }
        }
    };
}
