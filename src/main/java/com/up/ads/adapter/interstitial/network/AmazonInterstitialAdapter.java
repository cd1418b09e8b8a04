/*
 * Wraps the Amazon interstitial. load registers the app key, builds the ad and its listener once,
 * then asks for an ad on every call. The listener sends load results to the LoadCallback saved by
 * the latest load and reports a dismissal to adListener as a close; expand and collapse are only
 * logged. Readiness comes from the SDK's isReady and an availability check, so no flag is kept
 * here. destroy detaches the listener and drops the ad, so the next load builds both again.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;

public class AmazonInterstitialAdapter extends BaseInterstitialAdapter {

    private InterstitialAd interstitialAd;
    /**
     * Replaced on each load; the listener reads it when a result fires, so results go to the most
     * recent caller.
     */
    private LoadCallback loadCallback;

    public static AmazonInterstitialAdapter create(Context context) {
        return new AmazonInterstitialAdapter(context);
    }

    private AmazonInterstitialAdapter(Context context) {

    }


    @Override
    public String getType() {
        return AdPlatform.AMAZON.getPlatformName();
    }

    @Override
    public void load(LoadCallback callback) {
        // A missing affInfo or app key ends the call after a log line, with no callback.
        if (null == affInfo) {
            AdLogger.warn("AmazonInterstitialAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.appKey)) {
            AdLogger.warn("AmazonInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;
        // The app key is set on every load, before the ad is created or loaded.
        AdRegistration.setAppKey(affInfo.appKey);
        if (null == interstitialAd) {
            interstitialAd = new InterstitialAd(UPAdsSdk.getContext());
            // The listener is built together with the ad, so each instance gets it exactly once.
            interstitialAd.setListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad, AdProperties adProperties) {
                    if (null != loadCallback) {
                        loadCallback.onLoaded(affInfo.buildKey());
                    }
                }

                @Override
                public void onAdFailedToLoad(Ad ad, AdError adError) {
                    if (null != loadCallback) {
                        loadCallback.onError(affInfo.buildKey(), "AmazonInterstitialAdapter failed with code: "
                                + adError.getCode() + " message: " + adError.getMessage());
                    }
                }

                @Override
                public void onAdExpanded(Ad ad) {
                    AdLogger.debug("onAdExpanded");
                }

                @Override
                public void onAdCollapsed(Ad ad) {
                    AdLogger.debug("onAdCollapsed");
                }

                @Override
                public void onAdDismissed(Ad ad) {
                    AdLogger.debug("onAdDismissed");
                    // A dismissal is the only display event passed to adListener from here; no
                    // open or click is reported.
                    if (null != adListener) {
                        adListener.onAdClosed();
                    }
                }
            });
        }
        // Runs on every call, including repeated loads on a reused instance.
        interstitialAd.loadAd();
    }


    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady() && SdkAvailability.isAmazonAvailable();
    }

    @Override
    public void show() {
        // When the ad is not ready nothing is shown and nothing is reported.
        if (isReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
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
