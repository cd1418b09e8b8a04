/*
 * Loads an AppLovin banner or MREC on Helper's background thread. load stores the callback in a
 * field and queues a task. The task sets AppLovin's consent flag from the privacy state, resolves
 * the SDK key and gets the SDK instance. It then builds a new AppLovinAdView for the ad type, adds
 * load and click listeners, and starts the request. The listeners read the stored callback, so a
 * later load redirects the results of any pending one. getView returns null until a task has built
 * a view, and destroy releases it.
 */
package com.up.ads.adapter.banner.networks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.common.AdType;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

public class ApplovinBannerAdapter extends BannerAdapter {
    private AppLovinAdView adView;
    /**
     * load writes this on the caller's thread, and the background task and the view listeners read
     * it, so the latest load's callback wins.
     */
    private BannerLoadCallback loadCallback;

    public String getPlatformName() {
        return AdPlatform.APPLOVIN.getPlatformName();
    }

    @Override
    public void load(BannerLoadCallback callback) {
        if (this.affInfo == null) {
            AdLogger.warn("ApplovinBannerAdapter mAffInfo == null");
            return;
        }

        // No placement fields are checked here. An empty SDK key is resolved inside the task
        // instead.
        this.loadCallback = callback;

        // load returns at once. Everything runs on Helper's single thread, and any Throwable is
        // reported to the load callback as an error.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = UPAdsSdk.getContext();
                    // The consent value given to AppLovin follows AccessPrivacyInfoManager's
                    // accepted state each time a load task runs.
                    AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context), context);

                    // The SDK key is carried in affInfo.clickUrl. When it is empty, the key comes
                    // from AppLovinSdkUtils.retrieveSdkKey instead.
                    String sdkKey = affInfo.clickUrl;
                    if (TextUtils.isEmpty(sdkKey)) {
                        sdkKey = AppLovinSdkUtils.retrieveSdkKey(context);
                    }
                    AppLovinSdk sdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(), context);
                    if (sdk != null) {
                        // A new view is built on every load and replaces the field. RECTANGLE
                        // converts both MREC sides from dp to pixels. BANNER fills the width and
                        // takes the banner height in pixels; if that height is 50 dp, density 2
                        // gives 100 px.
                        if (adType == AdType.RECTANGLE) {
                            adView = new AppLovinAdView(sdk, AppLovinAdSize.MREC, context);
                            adView.setLayoutParams(
                                    new FrameLayout.LayoutParams(
                                            AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.MREC.getWidth()),
                                            AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.MREC.getHeight())));
                        } else if (adType == AdType.BANNER) {
                            adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, context);
                            adView.setLayoutParams(
                                    new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.BANNER.getHeight())));
                        }

                        // For any other adType no view is built here, and adView keeps its
                        // previous value. On a first load that value is null, so no request starts
                        // and the callback never fires.
                        if (adView != null) {
                            adView.setAdLoadListener(
                                    new AppLovinAdLoadListener() {
                                        @Override
                                        public void adReceived(AppLovinAd appLovinAd) {
                                            lastLoadTime = System.currentTimeMillis();
                                            loading = false;
                                            if (loadCallback != null) {
                                                loadCallback.onLoaded();
                                            }
                                        }

                                        @Override
                                        public void failedToReceiveAd(int errCode) {
                                            loading = false;
                                            if (loadCallback != null) {
                                                loadCallback.onError("ApplovinBannerAdapter failed with code: " + errCode);
                                            }
                                        }
                                    });

                            adView.setAdClickListener(
                                    new AppLovinAdClickListener() {
                                        @Override
                                        public void adClicked(AppLovinAd appLovinAd) {
                                            if (listener != null) {
                                                listener.onClicked();
                                            }
                                        }
                                    });

                            // loading is not set until the task reaches this point, so isLoading
                            // can report false just after load returns.
                            startRequest();
                            adView.loadNextAd();
                        }
                    }
                } catch (Throwable e) {
                    // Clearing loading here lets isLoading report false at once instead of waiting
                    // for its one-minute timeout.
                    loading = false;
                    if (loadCallback != null) {
                        loadCallback.onError("ApplovinBannerAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        // Any Throwable during destroy is swallowed. If the view's destroy throws, adView is not
        // cleared.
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
