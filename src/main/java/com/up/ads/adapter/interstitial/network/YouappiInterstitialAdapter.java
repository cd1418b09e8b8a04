/*
 * Adapts the YouAPPi SDK's interstitial ad to the base interstitial adapter. load() checks the
 * affInfo config, then, on the helper's single thread, initializes the SDK with the app key and
 * the privacy-consent flag, creates an ad for the placement, attaches the shared listener and
 * starts loading. The listener sends load results to the LoadCallback saved by load() and display
 * events to adListener, and it drops events whose placement id differs from the stored one.
 * isReady() and show() only let the ad display when the ad object exists and reports itself
 * available and the SDK availability check passes; destroy() only drops the reference.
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
import com.youappi.sdk.ads.YAInterstitialAd;

/**
 * Instances come only from create(), because the constructor is private; each instance holds at
 * most one ad object at a time.
 */
public class YouappiInterstitialAdapter extends BaseInterstitialAdapter {

    public static YouappiInterstitialAdapter create(Context context) {
        return new YouappiInterstitialAdapter(context);
    }

    private Context context;
    /**
     * Copied from the config in load() and compared with the id passed to the forwarding listener
     * callbacks, so events for any other placement are dropped.
     */
    private String placementId;
    /**
     * Created on the background thread in load() and read by isReady() and show() on the caller's
     * thread; null until init succeeds, and null again after destroy().
     */
    private YAInterstitialAd interstitialAd;
    /**
     * Kept so that the init-failure path and the listener's load callbacks report to the caller of
     * the latest load().
     */
    private LoadCallback loadCallback;

    private YouappiInterstitialAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.YOUAPPI.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        // A missing config returns without a report; an incomplete one ends the load with an
        // error.
        if (affInfo == null) {
            AdLogger.error("YouappiInterstitialAdapter mAffInfo == null");
            return;
        }

        // appKey is needed for YouAPPi.init and placementId for creating the ad; if either is
        // empty, the load ends here through onError.
        if (TextUtils.isEmpty(affInfo.appKey) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.error("YouappiInterstitialAdapter 配置有错，请检查配置参数");
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "YouappiInterstitialAdapter failed with message: appKey or placementId is empty");
            }
            return;
        }

        // Stored before the task is queued, because the Runnable and later the listener read these
        // fields after load() has returned.
        this.loadCallback = loadCallback;
        placementId = getAffInfo().placementId;

        // SDK init and ad creation run on the helper's single thread, not the caller's; any
        // Throwable there, including one from init, becomes onError with its message.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean init = YouAPPi.init(context, getAffInfo().appKey,
                            AccessPrivacyInfoManager.isPrivacyInfoAccepted(context));
                    // If init returns false the load is reported failed.
                    if (init) {
                        interstitialAd = YouAPPi.getInstance().interstitialAd(placementId);
                        interstitialAd.setInterstitialAdListener(listener);
                        interstitialAd.load();
                    } else if (YouappiInterstitialAdapter.this.loadCallback != null) {
                        YouappiInterstitialAdapter.this.loadCallback.onError(affInfo.buildKey(),
                                "YouappiInterstitialAdapter failed with message: init failed");
                    }
                } catch (Throwable e) {
                    if (YouappiInterstitialAdapter.this.loadCallback != null) {
                        YouappiInterstitialAdapter.this.loadCallback.onError(affInfo.buildKey(),
                                "YouappiInterstitialAdapter failed with throwable: "
                                        + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared listener attached to the ad created by load(); the forwarding callbacks check the
     * placement id and do nothing when their target listener is null.
     */
    YAInterstitialAd.InterstitialAdListener listener = new YAInterstitialAd.InterstitialAdListener() {
        @Override
        public void onAdStarted(String s) {
        }

        @Override
        public void onAdEnded(String s) {
        }

        @Override
        public void onCardShow(String s) {
            // 展示
            if (s.equals(placementId)) {
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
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
                // A click is forwarded as onAdClicked followed by onAdClosed.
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
                // Load outcomes go to loadCallback, keyed by affInfo.buildKey() for this config.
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
                            "YouappiInterstitialAdapter failed with code: " + yaErrorCode);
            }
        }

        // Show failures reach neither listener.
        @Override
        public void onShowFailure(String s, YAErrorCode yaErrorCode, Exception e) {
        }
    };

    @Override
    public boolean isReady() {
        try {
            // The checks short-circuit: with no SDK instance or no ad, the result is false before
            // isAvailable() is called; the SDK availability flag is checked last, and any
            // Throwable also gives false.
            boolean available = (YouAPPi.getInstance() != null && interstitialAd != null &&
                    interstitialAd.isAvailable());
            return available && SdkAvailability.isYouappiAvailable();
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void show() {
        try {
            // Does nothing unless isReady() is true, so a call before a successful load or after
            // destroy() is ignored; exceptions from the SDK are swallowed.
            if (isReady()) {
                interstitialAd.show();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void destroy() {
        // Only clears the ad reference, so isReady() turns false; listener and loadCallback stay
        // set.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * Preload recycle and restore hooks have no work for this network.
     */
    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }
}
