/*
 * Adapts Appnext's RewardedVideo to RewardVideoAdapter. If the current video has already loaded,
 * load reports success at once. Otherwise it initializes the Appnext SDK once per process, using a
 * static flag shared by all instances, then builds a fresh RewardedVideo with createVideo and
 * starts loading it. The callbacks registered by createVideo send load results to the stored
 * LoadCallback and show events to adListener. isReady, show and destroy all act on the video that
 * the last load created.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;

public class AppnextRewardVideoAdapter extends RewardVideoAdapter {

    private Context context;
    private RewardedVideo rewardedVideo;
    /**
     * Static, so the Appnext init call runs once per process no matter how many adapters exist.
     */
    private static boolean sdkInitialized = false;

    private LoadCallback loadCallback;

    public static AppnextRewardVideoAdapter newInstance(Context context) {
        return new AppnextRewardVideoAdapter(context);
    }

    private AppnextRewardVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.APPNEXT.getPlatformName();
    }

    @Override
    public void load(LoadCallback callback) {
        if (affInfo == null) {
            AdLogger.debug("AppNextRewardVideoAdapter mAffInfo == null");
            return;
        }
        // Without a placement id the call returns silently, with no callback.
        if(TextUtils.isEmpty(affInfo.placementId)){
            AdLogger.debug("AppNextRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        this.loadCallback = callback;
        // An already loaded video short-circuits: the load duration is reset instead of measured,
        // and onLoaded is sent right away.
        if (isReady()) {
            super.resetLoadDuration();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        } else {
            if (!sdkInitialized) {
                Appnext.init(context);
                sdkInitialized = true;
            }

            // Must run before markLoadStart and loadAd, because it replaces the field that loadAd is
            // called on.
            createVideo();
            super.markLoadStart();
            rewardedVideo.loadAd();
        }
    }

    /**
     * Replaces rewardedVideo with a new instance for the configured placement and registers five
     * callbacks on it. All of them read the loadCallback and adListener fields when they fire, so
     * they reach whichever listeners are current at that time.
     */
    private void createVideo() {
        rewardedVideo = new RewardedVideo(context, affInfo.placementId);
        rewardedVideo.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                // The load end is marked before the caller is notified; the bannerId argument is
                // not used.
                AppnextRewardVideoAdapter.super.markLoadEnd();
                if (loadCallback != null) {
                    loadCallback.onLoaded(affInfo.buildKey());
                }
            }
        });
        rewardedVideo.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                // Appnext passes the error as a string, which is appended to the message; no load
                // end is marked.
                if (loadCallback != null) {
                    loadCallback.onError(affInfo.buildKey(), "AppNextRewardVideoAdapter failed with message: " + error);
                }
            }
        });

        rewardedVideo.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
        });

        rewardedVideo.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        });

        rewardedVideo.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });

    }

    @Override
    public boolean isReady() {
        // Reflects the video created by the most recent load, plus the SDK availability check.
        return rewardedVideo != null && rewardedVideo.isAdLoaded() && SdkAvailability.isAppnextAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            rewardedVideo.showAd();
        }
    }

    @Override
    public void destroy() {
        // Nulling the field makes isReady false and forces the next load to create a new video.
        if (rewardedVideo != null) {
            rewardedVideo.destroy();
            rewardedVideo = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
