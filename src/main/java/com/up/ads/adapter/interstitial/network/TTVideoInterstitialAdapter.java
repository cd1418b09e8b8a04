/*
 * Adapts the Toutiao full-screen video ad to BaseInterstitialAdapter. load checks affInfo,
 * configures the shared TTAdManager with appId and package name, and requests a full-screen video
 * for affInfo.toutiaoSlot. On load it keeps the ad, marks it ready, reports affInfo.buildKey() to
 * loadCallback and attaches a listener that maps show, bar click and close to adListener opened,
 * clicked and closed. show uses the Activity from create and clears adReady, so each loaded ad
 * plays at most once.
 */
package com.up.ads.adapter.interstitial.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.DeviceInfoHelper;

public class TTVideoInterstitialAdapter extends BaseInterstitialAdapter {

    private Activity activity;
    private LoadCallback loadCallback;

    private TTFullScreenVideoAd fullScreenAd;
    /**
     * True only from onFullScreenVideoAdLoad until show. It lets isReady refuse an ad that was
     * already shown while fullScreenAd still refers to it.
     */
    private boolean adReady = false;

    /**
     * Returns null for a non-Activity context, because the manager, loader and show all use the
     * Activity.
     */
    public static TTVideoInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.error("TTVideoInterstitialAdapter newInstance: context is not activity", null);
            return null;
        }
        return new TTVideoInterstitialAdapter(context);
    }

    private TTVideoInterstitialAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.TOUTIAO_V.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        if(affInfo == null) {
            AdLogger.warn("TTVideoInterstitialAdapter mAffInfo == null");
            return;
        }
        // Needs both appId and toutiaoSlot; otherwise load returns without notifying
        // loadCallback.
        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.toutiaoSlot)) {
            AdLogger.warn("TTVideoInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = loadCallback;

        // The manager is configured with affInfo.appId and the package name on every load, before
        // the native loader is created from it.
        TTAdManager ttAdManager = TTAdManagerFactory.getInstance(activity);
        ttAdManager.setAppId(affInfo.appId);
        ttAdManager.setName(activity.getPackageName());

        TTAdNative adNative = ttAdManager.createAdNative(activity);
        // Screen width is parsed and used for both sides, e.g. "720" requests 720 by 720. A
        // non-numeric width makes Integer.parseInt throw out of load before any request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(affInfo.toutiaoSlot)
                .setImageAcceptedSize(Integer.parseInt(DeviceInfoHelper.getDmWidth(activity)), Integer.parseInt(DeviceInfoHelper.getDmWidth(activity)))
                .build();
        // Cleared before the request, so a previously loaded, unshown video reads as not ready
        // until this request finishes.
        adReady = false;

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (TTVideoInterstitialAdapter.this.loadCallback != null) {
                    TTVideoInterstitialAdapter.this.loadCallback.onError(affInfo.buildKey(), "TTVideoInterstitialAdapter failed with message: " + message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                fullScreenAd = ttFullScreenVideoAd;
                adReady = true;

                if (TTVideoInterstitialAdapter.this.loadCallback != null) {
                    TTVideoInterstitialAdapter.this.loadCallback.onLoaded(affInfo.buildKey());
                }
                //设置广告互动监听回调
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (adListener != null) {
                            adListener.onAdOpened();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    // Video completion and skip are not forwarded to adListener.
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

            }

            // adReady is set on load, not here, so isReady does not wait for this callback.
            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    @Override
    public boolean isReady() {
        // Also requires the Activity to be alive, since showFullScreenVideoAd is given that
        // Activity.
        return fullScreenAd != null && adReady && activity != null && !activity.isFinishing();
    }

    @Override
    public void show() {
        if (isReady()) {
            fullScreenAd.showFullScreenVideoAd(activity);
            adReady = false;
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public void destroy() {
        // adReady is left as is, but with fullScreenAd null isReady stays false until the next
        // successful load.
        if (fullScreenAd != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(null);
            fullScreenAd = null;
        }
    }
}
