/*
 * Loads a Facebook Audience Network banner into one AdView. The view is created on the first load
 * with the current placement and size, then reused. Each load installs a listener bound to that
 * load's callback, marks the adapter loading and calls loadAd. Success stamps lastLoadTime, clicks
 * go to the banner listener, and destroy releases the view so the next load builds a fresh one.
 */
package com.up.ads.adapter.banner.networks;

import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.common.AdType;
import com.up.ads.tool.AdLogger;

public class FacebookBannerAdapter extends BannerAdapter {
    private AdView adView;

    @Override
    public void load(BannerLoadCallback callback) {
        if (affInfo == null) {
            AdLogger.warn("FacebookBannerAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.warn("FacebookBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        final String placementId = affInfo.placementId;

        // Placement and size are fixed when the view is created. Changes to affInfo or adType
        // apply only after destroy.
        if (adView == null) {
            if (adType == AdType.RECTANGLE) {
                adView = new AdView(UPAdsSdk.getContext(), placementId, AdSize.RECTANGLE_HEIGHT_250);
            } else if (adType == AdType.BANNER) {
                adView = new AdView(UPAdsSdk.getContext(), placementId, AdSize.BANNER_HEIGHT_50);
            } else {
                // Any type other than RECTANGLE and BANNER uses AdSize.INTERSTITIAL.
                adView = new AdView(UPAdsSdk.getContext(), placementId, AdSize.INTERSTITIAL);
            }
        }

        // The listener is replaced on each load, so an earlier load's callback no longer hears
        // results.
        adView.setAdListener(
                new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loading = false;
                        if (callback != null) {
                            callback.onError("FacebookBannerAdapter failed with message: " + adError.getErrorMessage());
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        lastLoadTime = System.currentTimeMillis();
                        loading = false;
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (listener != null) {
                            listener.onClicked();
                        }
                    }

                    // Impressions are not passed on to anyone.
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
        startRequest();
        adView.loadAd();
    }

    @Override
    public String getPlatformName() {
        return AdPlatform.FACEBOOK.getPlatformName();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        // Exceptions from the SDK's destroy propagate to the caller, and in that case adView stays
        // set.
        loading = false;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

}
