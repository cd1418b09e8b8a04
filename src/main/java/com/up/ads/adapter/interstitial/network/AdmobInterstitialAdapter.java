/*
 * Wraps the AdMob interstitial behind the base interstitial adapter. load checks the configuration
 * and builds a request, then queues the listener setup and the loadAd call on Helper's single
 * thread. A shared AdListener sets the loaded flag, sends load results to the saved LoadCallback
 * and sends display events to adListener. isReady reads the SDK's isLoaded on the UI thread and
 * the flag on other threads. destroy drops the listener and the instance, so the next load builds
 * a fresh one.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

public class AdmobInterstitialAdapter extends BaseInterstitialAdapter {

    /** 定义一个全屏广告（插屏）的类 */
    private InterstitialAd interstitialAd;
    /**
     * Replaced by each load; the listener reads it when a result arrives later, so results go to
     * the latest caller.
     */
    private LoadCallback loadCallback;
    /**
     * Copy of the loaded state for callers off the UI thread. onAdLoaded sets it, and a new load,
     * a failure, an open or a close clears it.
     */
    private boolean loaded = false;

    public static AdmobInterstitialAdapter create(Context context) {
        return new AdmobInterstitialAdapter(context);
    }

    private AdmobInterstitialAdapter(Context context) {

    }

    @Override
    public Object getAd() {
        return interstitialAd;
    }

    @Override
    public boolean hasAd() {
        // True as soon as a load has created the instance, whether or not an ad has arrived;
        // isReady is the check for a showable ad.
        return getAd() != null;
    }

    @Override
    public String getType() {
        return AdPlatform.ADMOB.getPlatformName();
    }

    @Override
    public void load(final LoadCallback callback) {
        // Without affInfo or a placement id the call returns after a log line, so the callback
        // gets neither result.
        if (null == affInfo) {
            AdLogger.warn("AdmobInterstitialAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.warn("AdmobInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;

        // The extras bundle is always attached, but it holds npa only when the privacy info is not
        // accepted.
        Bundle bundle = new Bundle();
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext())) {
            bundle.putString("npa", "1");// 非个人化广告请求
        }
        final AdRequest request = new AdRequest.Builder().
                addNetworkExtrasBundle(AdMobAdapter.class, bundle).
                build();

        // The ad unit id is fixed when the instance is created. A later change to affInfo.placementId
        // does not reach an existing instance.
        if (null == interstitialAd) {
            // Built with the context from UPAdsSdk, not the one given to create.
            interstitialAd = new InterstitialAd(UPAdsSdk.getContext());
            interstitialAd.setAdUnitId(affInfo.placementId);
        }

        // Cleared before the request goes out, so an ad from an earlier load does not count as
        // ready while this one is pending.
        loaded = false;

        // A Throwable from the queued work is sent to the callback passed to this call.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd.setAdListener(interstitialListener);
                    interstitialAd.loadAd(request);
                } catch (Throwable throwable) {
                    if (null != callback) {
                        callback.onError(affInfo.buildKey(), "AdmobInterstitialAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }


    @Override
    public boolean isReady() {
        boolean isReady = false;
        // The SDK's isLoaded is read only on the UI thread; other threads rely on the flag the
        // listener keeps.
        if (Helper.isUIThread()) {
            isReady = interstitialAd != null && interstitialAd.isLoaded();
        } else {
            isReady = interstitialAd != null && loaded;
        }
        return isReady  && SdkAvailability.isAdmobAvailable();
    }

    @Override
    public void show() {
        // When the ad is not ready nothing is shown and no callback reports the skip.
        if (isReady()) {
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        // The listener is removed first, so late events no longer reach this adapter.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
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
     * One listener serves every load and reports to whatever loadCallback the latest load stored.
     */
    AdListener interstitialListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            loaded = false;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            loaded = false;
            if(null != loadCallback){
                loadCallback.onError(affInfo.buildKey(), "AdmobInterstitialAdapter failed with code: "+ errorCode);
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if (adListener != null) {
                // Leaving the application is what gets reported to adListener as a click.
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            // An opened ad counts as used, so off-thread isReady stays false until the next load.
            loaded = false;
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            loaded = true;
            if(null != loadCallback){
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }
    };
}
