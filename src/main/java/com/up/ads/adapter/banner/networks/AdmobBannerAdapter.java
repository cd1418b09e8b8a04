/*
 * Loads an AdMob banner into one AdView that is built on the first load and reused after that.
 * Each load builds a request that asks for non-personalized ads when privacy info is not accepted.
 * It then installs a new listener bound to that load's callback, marks the adapter loading and
 * starts the request. Success stamps lastLoadTime, which BannerAdapter.isValid reads. destroy
 * releases the view, so the next load builds a new one.
 */
package com.up.ads.adapter.banner.networks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.common.AdType;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

public class AdmobBannerAdapter extends BannerAdapter {
    private AdView adView;

    @Override
    public void load(BannerLoadCallback callback) {
        if (affInfo == null) {
            AdLogger.warn("AdmobBannerAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.warn("AdmobBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        // npa=1 is the AdMob network extra for non-personalized ads. Without accepted privacy info
        // the extras carry it; otherwise the bundle stays empty.
        Bundle extras = new Bundle();
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext())) {
            extras.putString("npa", "1");
        }
        final AdRequest adRequest =
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
        // The ad unit and size are fixed when the view is created. A later change to
        // affInfo.placementId or adType has no effect until destroy clears the view.
        if (adView == null) {
            adView = new AdView(UPAdsSdk.getContext());
            adView.setAdUnitId(affInfo.placementId);
            if (adType == AdType.RECTANGLE) {
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else if (adType == AdType.BANNER) {
                adView.setAdSize(AdSize.BANNER);
            } else {
                // Any adType other than RECTANGLE or BANNER gets SMART_BANNER.
                adView.setAdSize(AdSize.SMART_BANNER);
            }

        }
        // A new listener is set on each load and replaces the old one, so only the latest load's
        // callback hears results.
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errCode) {
                        loading = false;
                        if (callback != null) {
                            callback.onError("AdmobBannerAdapter failed with code: " + errCode);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        lastLoadTime = System.currentTimeMillis();
                        loading = false;
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }

                    // Leaving the application is reported to the banner listener as a click.
                    @Override
                    public void onAdLeftApplication() {
                        if (listener != null) {
                            listener.onClicked();
                        }
                    }
                });
        // loading is set before loadAd, so a result that arrives during the call is not
        // overwritten by this line afterwards.
        startRequest();
        adView.loadAd(adRequest);
    }

    @Override
    public String getPlatformName() {
        return AdPlatform.ADMOB.getPlatformName();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        try {
            loading = false;
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Throwable e) {
        }
    }

}
