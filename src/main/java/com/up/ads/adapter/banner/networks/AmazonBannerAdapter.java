/*
 * Loads an Amazon banner into one AdLayout that is built on the first load and kept until destroy.
 * Each load registers affInfo.playableSlot as the Amazon app key, installs a listener bound to
 * that load's callback, marks the adapter loading and calls loadAd. Success stamps lastLoadTime
 * and clears loading. Failure clears loading and reports the SDK's error code and message.
 */
package com.up.ads.adapter.banner.networks;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.common.AdType;
import com.up.ads.tool.AdLogger;

public class AmazonBannerAdapter extends BannerAdapter {
    private AdLayout adLayout;

    @Override
    public void load(BannerLoadCallback callback) {
        if (affInfo == null) {
            AdLogger.warn("AmazonBannerAdapter mAffInfo == null");
            return;
        }
        // The app key comes from playableSlot, not placementId. An empty value stops the load with
        // only a warning, and the callback is never called.
        if (TextUtils.isEmpty(affInfo.playableSlot)) {
            AdLogger.warn("AmazonBannerAdapter 配置有错，请检查配置参数");
            return;
        }

        // setAppKey is a static registration, so every load sets it again from the current config
        // before it requests an ad.
        AdRegistration.setAppKey(affInfo.playableSlot);

        if (adLayout == null) {
            // The layout params fill the parent in both directions. The AdSize passed below
            // decides which ad size is requested.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            if (adType == AdType.RECTANGLE) {
                adLayout = new AdLayout(UPAdsSdk.getContext(), AdSize.SIZE_300x250);
            } else {
                // Every adType except RECTANGLE requests 320x50.
                adLayout = new AdLayout(UPAdsSdk.getContext(), AdSize.SIZE_320x50);
            }
            adLayout.setLayoutParams(layoutParams);
        }
        // The expanded, collapsed and dismissed events are ignored.
        adLayout.setListener(
                new com.amazon.device.ads.AdListener() {
                    @Override
                    public void onAdLoaded(com.amazon.device.ads.Ad ad, AdProperties adProperties) {
                        lastLoadTime = System.currentTimeMillis();
                        loading = false;
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, AdError adError) {
                        loading = false;
                        if (callback != null) {
                            callback.onError("AmazonBannerAdapter failed with code: " + adError.getCode() + " message: " + adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdExpanded(com.amazon.device.ads.Ad ad) {

                    }

                    @Override
                    public void onAdCollapsed(com.amazon.device.ads.Ad ad) {

                    }

                    @Override
                    public void onAdDismissed(com.amazon.device.ads.Ad ad) {

                    }
                });
        startRequest();
        adLayout.loadAd();
    }

    @Override
    public String getPlatformName() {
        return AdPlatform.AMAZON.getPlatformName();
    }

    @Override
    public View getView() {
        return adLayout;
    }

    @Override
    public void destroy() {
        // Any Throwable from the SDK is swallowed, so destroy never throws. If adLayout.destroy
        // throws, adLayout is left set and loading is already false.
        try {
            loading = false;
            if (adLayout != null) {
                adLayout.destroy();
                adLayout = null;
            }
        } catch (Throwable e) {
        }
    }

}
