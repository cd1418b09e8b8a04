/*
 * Adapts display.io's Controller to RewardVideoAdapter. Each getInstance returns a new adapter,
 * but all of them share the process-wide Controller, which tracks readiness per placement. load
 * reports at once when the placement already has an ad. Otherwise, on Helper's single thread, it
 * initializes the Controller if needed, installs an event listener and requests the placement.
 * Show events go through GlobalAdListeners, which setAdListener fills and destroy clears.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.BaseAdListener;
import com.up.ads.adapter.GlobalAdListeners;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

import io.display.sdk.Controller;
import io.display.sdk.EventListener;

/**
 * DISPLAYIO 激励视频广告
 */
public class DisplayIoRewardVideoAdapter extends RewardVideoAdapter {

    /**
     * Context kept from creation and passed to showAd.
     */
    private Context context;
    private Controller controller;
    private LoadCallback loadCallback;

    /**
     * No singleton and no Activity check; every call builds a fresh adapter around the shared
     * Controller.
     */
    public static DisplayIoRewardVideoAdapter getInstance(Context context) {
        return new DisplayIoRewardVideoAdapter(context);
    }

    private DisplayIoRewardVideoAdapter(Context context) {
        this.context = context;
        controller = Controller.getInstance();
    }

    @Override
    public String getType() {
        return AdPlatform.DISPLAYIO.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {

        if (affInfo == null) {
            AdLogger.log("DisplayIoRewardVideoAdapter mAffInfo == null");
            return;
        }

        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.log("DisplayIoRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        this.loadCallback = loadCallback;

        // The placement may already hold an ad on the shared Controller, possibly loaded by
        // another adapter; it is reported at once with resetLoadDuration instead of timing.
        if (isReady()) {
            super.resetLoadDuration();
            if (this.loadCallback != null) {
                this.loadCallback.onLoaded(affInfo.buildKey());
            }
            return;
        }

        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Timing starts before init and loading; onAdReady ends it, while a throwable
                    // or onNoAds leaves it open and reports an error.
                    DisplayIoRewardVideoAdapter.super.markLoadStart();
                    initAndLoadAd();
                } catch (final Throwable throwable) {
                    if (DisplayIoRewardVideoAdapter.this.loadCallback != null) {
                        DisplayIoRewardVideoAdapter.this.loadCallback.onError(affInfo.buildKey(), "DisplayIoRewardVideoAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }


    private void initAndLoadAd() {

        // Init runs once per Controller; the event listener is set on every load, so load
        // results go to the loadCallback of the adapter instance that loaded last.
        if (!controller.isInitialized()) {
            controller.init(UPAdsSdk.getContext(), affInfo.appId);
        }

        controller.setEventListener(new EventListener() {
            @Override
            public void onAdReady(final String placementId) {
                DisplayIoRewardVideoAdapter.super.markLoadEnd();
                if (DisplayIoRewardVideoAdapter.this.loadCallback != null) {
                    // The id is built from the placement reported by the SDK, e.g. platformName
                    // "display_io" and "123" give "display_io_123".
                    DisplayIoRewardVideoAdapter.this.loadCallback.onLoaded(affInfo.platformName + "_" + placementId);
                }
            }

            // A failure is reported only to the loadCallback; markLoadEnd is not called.
            @Override
            public void onNoAds(final String placementId) {
                if (DisplayIoRewardVideoAdapter.this.loadCallback != null) {
                    DisplayIoRewardVideoAdapter.this.loadCallback.onError(affInfo.platformName + "_" + placementId, "DisplayIoRewardVideoAdapter failed ");
                }
            }

            @Override
            public void onAdShown(String placementId) {
                // Show events go to the process-wide rewarded listener, since the Controller
                // listener is bound to the adapter that loaded last.
                if (GlobalAdListeners.getRewardedListener() != null) {
                    GlobalAdListeners.getRewardedListener().onAdOpened();
                }
            }

            @Override
            public void onAdClose(String placementId) {
                if (GlobalAdListeners.getRewardedListener() != null) {
                    GlobalAdListeners.getRewardedListener().onAdClosed();
                }
            }

            @Override
            public void onAdClick(String placementId) {
                if (GlobalAdListeners.getRewardedListener() != null) {
                    GlobalAdListeners.getRewardedListener().onAdClicked();
                }
            }
        });

        // The request is made after the listener is set, so its result reaches this adapter's
        // callbacks.
        controller.loadAd(affInfo.placementId);
    }

    @Override
    public boolean isReady() {
        // Readiness needs the Controller to report an ad for this placement and SdkAvailability to
        // allow display.io; affInfo must be non-null here because it is dereferenced.
        return controller != null && controller.isAdReady(affInfo.placementId) && SdkAvailability.isDisplayioAvailable();
    }

    @Override
    public void show() {

        if (!isReady()) {
            return;
        }

        // Plays on the context captured when this adapter was created.
        controller.showAd(context, affInfo.placementId);
    }

    /**
     * Also publishes the listener globally; the most recent call wins the show events for every
     * display.io adapter.
     */
    @Override
    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
        GlobalAdListeners.setRewardedListener(adListener);
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void destroy() {
        // Clears the global listener only while it is this adapter's own, so another adapter's
        // shown ad keeps its events.
        if (GlobalAdListeners.getRewardedListener() == adListener) {
            GlobalAdListeners.setRewardedListener(null);
        }
    }

}
