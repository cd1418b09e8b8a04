/*
 * Adapts the Toutiao interaction ad to BaseInterstitialAdapter. load checks affInfo and configures
 * the shared TTAdManager with appId and package name. It then requests an interaction ad for
 * affInfo.toutiaoSlot. On success it keeps the ad, marks it ready, reports affInfo.buildKey() to
 * loadCallback and attaches a listener that forwards click, show and dismiss to adListener. show
 * uses the Activity from create and clears adReady, so each loaded ad is shown at most once.
 */
package com.up.ads.adapter.interstitial.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.DeviceInfoHelper;

public class TTInterstitialAdapter extends BaseInterstitialAdapter {

    private Activity activity;
    private LoadCallback loadCallback;

    private TTInteractionAd interactionAd;
    /**
     * True only from a successful load until show. It makes isReady refuse an ad that was already
     * shown while interactionAd still refers to it.
     */
    private boolean adReady = false;

    /**
     * Returns null for a non-Activity context, because the ad manager, loader and show all use the
     * Activity.
     */
    public static TTInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.error("TTInterstitialAdapter newInstance: context is not activity", null);
            return null;
        }
        return new TTInterstitialAdapter(context);
    }

    private TTInterstitialAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.TOUTIAO.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        if(affInfo == null) {
            AdLogger.warn("TTInterstitialAdapter mAffInfo == null");
            return;
        }
        // Needs both appId and toutiaoSlot; otherwise load returns without notifying
        // loadCallback.
        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.toutiaoSlot)) {
            AdLogger.warn("TTInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = loadCallback;

        // The manager is configured with affInfo.appId and the package name on every load, before
        // the native loader is created from it.
        TTAdManager ttAdManager = TTAdManagerFactory.getInstance(activity);
        ttAdManager.setAppId(affInfo.appId);
        ttAdManager.setName(activity.getPackageName());
        TTAdNative adNative = ttAdManager.createAdNative(activity);

        // The screen width from DeviceInfoHelper is parsed and used for both sides, so a width of
        // "1080" requests 1080 by 1080. A non-numeric value makes Integer.parseInt throw out of
        // load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(affInfo.toutiaoSlot)
                .setImageAcceptedSize(Integer.parseInt(DeviceInfoHelper.getDmWidth(activity)), Integer.parseInt(DeviceInfoHelper.getDmWidth(activity)))
                .build();
        // Cleared before the request, so an ad loaded earlier but not shown reads as not ready
        // until the new result arrives.
        adReady = false;

        adNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                if (TTInterstitialAdapter.this.loadCallback != null) {
                    TTInterstitialAdapter.this.loadCallback.onError(affInfo.buildKey(), "TTInterstitialAdapter failed with message: " + message);
                }
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                interactionAd = ttInteractionAd;
                adReady = true;
                if (TTInterstitialAdapter.this.loadCallback != null) {
                    TTInterstitialAdapter.this.loadCallback.onLoaded(affInfo.buildKey());
                }

                // This listener is attached after loadCallback.onLoaded has run.
                ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (adListener != null) {
                            adListener.onAdOpened();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                });
            }
        });


    }

    @Override
    public boolean isReady() {
        // Also requires the Activity to be alive, since showInteractionAd is given that Activity.
        return interactionAd != null && adReady && activity != null && !activity.isFinishing();
    }

    @Override
    public void show() {
        if (isReady()) {
            interactionAd.showInteractionAd(activity);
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
        // adReady is left as is, but with interactionAd null isReady stays false until the next
        // successful load.
        if (interactionAd != null) {
            interactionAd.setAdInteractionListener(null);
            interactionAd = null;
        }
    }
}
