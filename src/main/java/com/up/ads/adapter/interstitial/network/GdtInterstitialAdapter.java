/*
 * Adapts the GDT interstitial SDK, which is built with an Activity, to the interstitial adapter
 * contract. create rejects other contexts. load checks appId and placementId, then on Helper's
 * single thread builds the InterstitialAD on first use and requests an ad. The shared listener
 * sets adReceived and reports load results to the stored callback, and passes open, click and
 * close events to adListener. isReady combines that flag with the activity's state, and show
 * displays the ad as a popup window.
 */
package com.up.ads.adapter.interstitial.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

public class GdtInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Activity given to create; the ad is built with it, and readiness requires it not to be
     * finishing.
     */
    private Activity activity;
    private InterstitialAD interstitialAd;
    /**
     * True between onADReceive and the next load or show.
     */
    private boolean adReceived = false;
    private LoadCallback loadCallback;

    /**
     * Returns null when the context is not an Activity, so callers must check the result.
     */
    public static GdtInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.error("GdtInterstitialAdapter newInstance: context is not activity", null);
            return null;
        }
        return new GdtInterstitialAdapter(context);
    }

    private GdtInterstitialAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.GDT.getPlatformName();
    }

    @Override
    public void load(final LoadCallback callback) {
        if (null == affInfo) {
            AdLogger.error("GdtInterstitialAdapter mAffInfo == null");
            return;
        }
        // Missing affInfo, appId or placementId logs and returns without calling the callback.
        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.error("GdtInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The ad object and its listener are created on the first load only and reused
                    // by later loads, until destroy clears them.
                    if (null == interstitialAd) {
                        interstitialAd = new InterstitialAD(activity, affInfo.appId, affInfo.placementId);
                        interstitialAd.setADListener(interstitialListener);
                    }
                    // Reset before each request so isReady stays false until this request's ad is
                    // received.
                    adReceived = false;
                    interstitialAd.loadAD();
                } catch (Throwable e) {
                    if (null != loadCallback) {
                        loadCallback.onError(affInfo.buildKey(), "GdtInterstitialAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    AbstractInterstitialADListener interstitialListener = new AbstractInterstitialADListener() {
        @Override
        public void onADOpened() {
            if (null != adListener) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onADClicked() {
            if (null != adListener) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onADClosed() {
            if (null != adListener) {
                adListener.onAdClosed();
            }
        }

        // No fill is reported with the SDK's error message under affInfo.buildKey().
        @Override
        public void onNoAD(AdError adError) {
            if (null != loadCallback) {
                loadCallback.onError(affInfo.buildKey(), "GdtInterstitialAdapter failed with code: " + adError.getErrorMsg());
            }
        }

        @Override
        public void onADReceive() {
            adReceived = true;
            if (null != loadCallback) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }
    };

    @Override
    public boolean isReady() {
        // Also false once the activity is finishing, so no popup is attempted on a closing screen.
        return (null != interstitialAd) && adReceived
                && (null != activity) && !activity.isFinishing()
                && SdkAvailability.isGdtInterstitialAvailable();
    }

    @Override
    public void show() {
        if (!isReady())
            return;
        interstitialAd.showAsPopupWindow();
        // Each received ad is shown at most once; another load is needed to show again.
        adReceived = false;
    }

    @Override
    public void destroy() {
        // Nulling the field makes the next load build a fresh InterstitialAD with a fresh listener
        // binding.
        if (null != interstitialAd) {
            interstitialAd.setADListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * No preload state is kept, so recycling and restoring do nothing here.
     */
    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
