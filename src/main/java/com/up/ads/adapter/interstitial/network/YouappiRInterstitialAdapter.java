/*
 * Adapts the YouAPPi SDK's interstitial video ad to the base interstitial adapter. load() checks
 * the affInfo config, then, on the helper's single thread, initializes the SDK with the app key
 * and the privacy-consent flag, creates a video ad for the placement, attaches the shared listener
 * and starts loading. The listener sends load results to the saved LoadCallback; opening is
 * reported from onAdStarted, while close and click come from the card callbacks. Each forwarding
 * callback first matches the stored placement id. isReady() and show() let the ad display only
 * when the ad object exists and is available and the SDK check passes.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;
import com.youappi.sdk.YAErrorCode;
import com.youappi.sdk.YouAPPi;
import com.youappi.sdk.ads.YAInterstitialVideoAd;

/**
 * Instances come only from create(); each instance holds at most one video ad object at a time.
 */
public class YouappiRInterstitialAdapter extends BaseInterstitialAdapter {

    public static YouappiRInterstitialAdapter create(Context context) {
        return new YouappiRInterstitialAdapter(context);
    }

    private Context context;
    /**
     * Set from the config in load() and compared with the id of the forwarding callbacks, so
     * events for other placements are ignored.
     */
    private String placementId;
    /**
     * Built on the background thread in load() and read by isReady() and show() on the caller's
     * thread; null before init succeeds and after destroy().
     */
    private YAInterstitialVideoAd interstitialVideoAd;
    /**
     * Kept so that the init-failure path and the listener's load callbacks report to the caller of
     * the latest load().
     */
    private LoadCallback loadCallback;

    private YouappiRInterstitialAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.YOUAPPI_R.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        // A missing config returns without a report; an incomplete one ends the load with an
        // error.
        if (affInfo == null) {
            AdLogger.error("YouappiRInterstitialAdapter mAffInfo == null");
            return;
        }

        // Both keys are required, appKey for YouAPPi.init and placementId for the video ad; an
        // empty one ends the load with onError.
        if (TextUtils.isEmpty(affInfo.appKey) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.error("YouappiRInterstitialAdapter 配置有错，请检查配置参数");
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "YouappiRInterstitialAdapter failed with message: appKey or placementId is empty");
            }
            return;
        }

        // Stored before the task is queued, because the Runnable and later the listener read them
        // after load() returns.
        this.loadCallback = loadCallback;
        placementId = getAffInfo().placementId;

        // Init and ad creation run on the helper's single thread; any Throwable there is reported
        // as onError with its message, so the caller gets a result for this case too.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean init = YouAPPi.init(context, getAffInfo().appKey,
                            AccessPrivacyInfoManager.isPrivacyInfoAccepted(context));
                    // If init returns false the load is reported failed.
                    if (init) {
                        interstitialVideoAd = YouAPPi.getInstance().interstitialVideoAd(placementId);
                        interstitialVideoAd.setInterstitialVideoAdListener(listener);
                        interstitialVideoAd.load();
                    } else if (YouappiRInterstitialAdapter.this.loadCallback != null) {
                        YouappiRInterstitialAdapter.this.loadCallback.onError(affInfo.buildKey(),
                                "YouappiRInterstitialAdapter failed with message: init failed");
                    }
                } catch (Throwable e) {
                    if (YouappiRInterstitialAdapter.this.loadCallback != null) {
                        YouappiRInterstitialAdapter.this.loadCallback.onError(affInfo.buildKey(),
                                "YouappiRInterstitialAdapter failed with throwable: "
                                        + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared listener attached to the video ad from load(); the forwarding callbacks match the
     * placement id and skip silently when their target listener is null.
     */
    YAInterstitialVideoAd.InterstitialVideoAdListener listener = new YAInterstitialVideoAd.InterstitialVideoAdListener() {
        @Override
        public void onVideoStart(String s) {
        }

        @Override
        public void onVideoEnd(String s) {
        }

        // Skips, video start and end, and card show are not forwarded; the open event comes from
        // onAdStarted below.
        @Override
        public void onVideoSkipped(String s, int i) {
        }

        @Override
        public void onCardShow(String s) {
        }

        @Override
        public void onCardClose(String s) {
            // 关闭
            if (s.equals(placementId)) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        }

        @Override
        public void onAdClick(String s) {
            // 点击
            if (s.equals(placementId)) {
                // A click is reported as onAdClicked followed by onAdClosed.
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdClosed();
                }
            }
        }

        @Override
        public void onAdLeftApplication(String s) {
        }

        @Override
        public void onLoadSuccess(String s) {
            // 加载成功
            if (s.equals(placementId)) {
                // Load outcomes go to loadCallback with affInfo.buildKey() as the key for this
                // config.
                if (loadCallback != null)
                    loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onLoadFailure(String s, YAErrorCode yaErrorCode, Exception e) {
            // 加载失败
            if (s.equals(placementId)) {
                if (loadCallback != null)
                    loadCallback.onError(affInfo.buildKey(),
                            "YouappiRInterstitialAdapter failed with code: " + yaErrorCode);
            }
        }


        // Show failures are not passed to either listener.
        @Override
        public void onShowFailure(String s, YAErrorCode yaErrorCode, Exception e) {

        }

        @Override
        public void onAdStarted(String s) {
            // 展示，触发广告展示回调
            if (s.equals(placementId)) {
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
        }

        @Override
        public void onAdEnded(String s) {
        }
    };

    @Override
    public boolean isReady() {
        try {
            // The conditions short-circuit, so isAvailable() is only called on an existing ad; the
            // SDK availability flag comes last, and any Throwable yields false.
            boolean available = (YouAPPi.getInstance() != null && interstitialVideoAd != null &&
                    interstitialVideoAd.isAvailable());
            return available && SdkAvailability.isYouappiAvailable();
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void show() {
        try {
            // Without a ready ad, show() is a no-op, for example before the load succeeds or after
            // destroy(); SDK exceptions are swallowed.
            if (isReady()) {
                interstitialVideoAd.show();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void destroy() {
        // Only clears the reference, making isReady() false; listener and loadCallback are left in
        // place.
        if (interstitialVideoAd != null) {
            interstitialVideoAd = null;
        }
    }

    /**
     * Preload recycle and restore need no work for this network.
     */
    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
