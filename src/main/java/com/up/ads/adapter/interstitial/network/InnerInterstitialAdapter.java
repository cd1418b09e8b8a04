/*
 * Wraps InnerInterstitialAd, the in-house interstitial, in the interstitial adapter contract. For
 * each request, load builds a new ad on the calling thread, sets its unit id and auction key,
 * wires a listener and starts loading. The listener reports errors and loads to the callback given
 * to that load, and opened, closed and clicked events to adListener. show passes the current
 * request id, and destroy releases the ad.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.interstitial.inner.InnerInterstitialAd;
import com.up.ads.adapter.interstitial.inner.InnerInterstitialListener;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.tool.AdLogger;

/**
 * Adapter for the in-house interstitial; both placementId and auctionKey must be configured.
 */
public class InnerInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Ad of the latest load; null before any load and after destroy.
     */
    private InnerInterstitialAd innerInterstitial;

    /**
     * The context is ignored; the ad is built with UPAdsSdk.getContext() at load time.
     */
    public static InnerInterstitialAdapter create(Context context) {
        return new InnerInterstitialAdapter(context);
    }

    private InnerInterstitialAdapter(Context context) {
    }

    @Override
    public String getType() {
        return AdPlatform.INNER.getPlatformName();
    }

    @Override
    public void load(final LoadCallback callback) {
        if (null == affInfo) {
            AdLogger.error("InnerInterstitialAdapter mAffInfo == null");
            return;
        }
        // Missing affInfo, placementId or auctionKey logs and returns without calling the
        // callback.
        if (TextUtils.isEmpty(affInfo.placementId) || TextUtils.isEmpty(affInfo.auctionKey)) {
            AdLogger.error("InnerInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        // Each load replaces the previous ad object with a new one.
        innerInterstitial = new InnerInterstitialAd(UPAdsSdk.getContext());
        innerInterstitial.setUnitId(affInfo.placementId);
        innerInterstitial.setAuctionKey(affInfo.auctionKey);
        innerInterstitial.setListener(new InnerInterstitialListener() {
            // Errors carry the integer code from the in-house ad, so code 3 is reported as "...
            // failed with code: 3".
            @Override
            public void onError(int errCode) {
                if (null != callback) {
                    callback.onError(affInfo.buildKey(), "InnerInterstitialAdapter failed with code: " + errCode);
                }
            }

            @Override
            public void onLoaded() {
                if (null != callback) {
                    callback.onLoaded(affInfo.buildKey());
                }
            }

            @Override
            public void onAdOpened() {
                if (null != adListener) {
                    adListener.onAdOpened();
                }
            }

            @Override
            public void onAdClosed() {
                if (null != adListener) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                if (null != adListener) {
                    adListener.onAdClicked();
                }
            }
        });
        // Loading starts only after the listener is set, so the load result has a receiver.
        innerInterstitial.loadAd();
    }

    @Override
    public boolean isReady() {
        return (null != innerInterstitial) && innerInterstitial.isAdReady();
    }

    @Override
    public void show() {
        if (!isReady())
            return;

        // The request id from the base adapter is handed to the ad at show time.
        innerInterstitial.showAd(getRequestId());
    }

    @Override
    public void destroy() {
        if (null != innerInterstitial) {
            // The ad is released before its listener is cleared and the reference dropped, which
            // makes isReady false.
            innerInterstitial.release();
            innerInterstitial.setListener(null);
            innerInterstitial = null;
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
