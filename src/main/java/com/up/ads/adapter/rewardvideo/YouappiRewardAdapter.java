/*
 * Wraps a YouAPPi rewarded video for one placement, the config's instanceId. load checks the
 * config on the calling thread, then initializes the SDK and loads on a shared single background
 * thread. The listener ignores any event whose placement id differs from the one saved at load.
 * Load results become load-callback calls, and start, click and card close reach adListener as
 * open, click and close.
 */
package com.up.ads.adapter.rewardvideo;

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
import com.youappi.sdk.ads.YARewardedVideoAd;

public class YouappiRewardAdapter extends RewardVideoAdapter {



    private Context context;
    private LoadCallback loadCallback;
    private YARewardedVideoAd rewardedVideo;
    private String placementId;

    private YouappiRewardAdapter(Context c) {
        this.context = c;
    }

    /**
     * Always a new adapter; the constructor is private, so this is the only way to build one.
     */
    public static YouappiRewardAdapter newInstance(Context c) {
        return new YouappiRewardAdapter(c);
    }

    @Override
    public String getType() {
        return AdPlatform.YOUAPPI.getPlatformName();
    }

    @Override
    public void load(final LoadCallback callback) {

        if (affInfo == null) {
            AdLogger.warn("YouappiRewardVideoAdapter mAffInfo == null");
            return;
        }

        // Incomplete config ends the load with an error.
        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.instanceId)) {
            AdLogger.warn("YouappiRewardVideoAdapter 配置有错，请检查配置参数");
            if (callback != null) {
                callback.onError(affInfo.buildKey(), "YouappiRewardVideoAdapter failed with message: appId or instanceId is empty");
            }
            return;
        }

        loadCallback = callback;
        // Saved so listener callbacks can be matched to this adapter's placement.
        placementId = getAffInfo().instanceId;

        // Init and load run on a single background thread. A failure, or init returning false,
        // is reported to the callback as a load error.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Init runs on every load, not only the first. The third argument passes
                    // whether privacy info was accepted.
                    boolean initialized = YouAPPi.init(context, getAffInfo().appId, AccessPrivacyInfoManager.isPrivacyInfoAccepted(context));

                    if (initialized) {
                        rewardedVideo = YouAPPi.getInstance().rewardedVideoAd(placementId);
                        rewardedVideo.setRewardedVideoAdListener(listener);
                        markLoadStart();
                        rewardedVideo.load();
                    } else if (loadCallback != null) {
                        loadCallback.onError(affInfo.buildKey(), "YouappiRewardVideoAdapter failed with message: init returned false");
                    }
                } catch (Throwable err) {
                    if (loadCallback != null) {
                        loadCallback.onError(affInfo.buildKey(), "YouappiRewardVideoAdapter failed with throwable: " + err.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Any throwable from the SDK counts as not ready rather than reaching the caller.
        try {
            // Ready needs an SDK instance, a loaded ad that the SDK reports available, and the SDK
            // still present.
            boolean available = (YouAPPi.getInstance() != null) && (rewardedVideo != null && rewardedVideo.isAvailable());

            return available && SdkAvailability.isYouappiAvailable();
        } catch (Throwable t) {

        }
        return false;
    }

    @Override
    public void show() {

        try {
            // A show without a ready ad, or one that throws, is silently ignored; onShowFailure
            // also forwards nothing.
            if (isReady()) {
                rewardedVideo.show();
            }
        } catch (Throwable err) {

        }
    }

    @Override
    public void destroy() {
        // Only drops the reference, with no SDK call, which makes isReady false.
        if (rewardedVideo != null) {
            rewardedVideo = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    YARewardedVideoAd.RewardedVideoAdListener listener = new YARewardedVideoAd.RewardedVideoAdListener() {
        @Override
        public void onLoadSuccess(String pid) {
            // Events for other placements are ignored, e.g. pid "p2" while placementId is "p1".
            if (pid.equals(placementId)) {
                YouappiRewardAdapter.super.markLoadEnd();

                if (loadCallback != null) {
                    loadCallback.onLoaded(affInfo.buildKey());
                }
            }
        }

        @Override
        public void onLoadFailure(String pid, YAErrorCode yaErrorCode, Exception e) {
            if (pid.equals(placementId)) {
                if (loadCallback != null) {
                    // Only the error code reaches the callback; the exception argument is not
                    // used.
                    loadCallback.onError(affInfo.buildKey(), "YouappiRewardVideoAdapter failed with code: " + yaErrorCode);
                }
            }
        }

        @Override
        public void onShowFailure(String pid, YAErrorCode yaErrorCode, Exception e) {
        }

        @Override
        public void onAdStarted(String pid) {
            if (pid.equals(placementId)){
                if(adListener!=null){
                    adListener.onAdOpened();
                }
            }
        }

        @Override
        public void onAdEnded(String pid) {

        }

        @Override
        public void onAdClick(String pid) {
            // A click is reported as a click only; the card close reports the close.
            if (pid.equals(placementId)) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

        }

        @Override
        public void onAdLeftApplication(String pid) {
        }

        @Override
        public void onVideoStart(String pid) {
        }

        @Override
        public void onVideoEnd(String pid) {
        }

        @Override
        public void onVideoSkipped(String pid, int progress) {
        }

        @Override
        public void onCardShow(String pid) {
        }

        @Override
        public void onCardClose(String pid) {
            // The close is reported at card close; onAdEnded does nothing.
            if (pid.equals(placementId)) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        }

        // No reward, video progress or leave-application event is forwarded to adListener.
        @Override
        public void onRewarded(String pid) {
        }
    };

}
