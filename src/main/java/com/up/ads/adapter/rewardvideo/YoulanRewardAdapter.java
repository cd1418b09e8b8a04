/*
 * Wraps a Youlan rewarded video as a reward-video adapter. load checks the config, then works on a
 * shared single background thread. The first time, it initializes the SDK and loads once init
 * succeeds; if the SDK is already up, it loads at once. A ready flag, together with the current
 * RewardedVideo, decides readiness. The listener's onAdReady sets the flag, and each new load and
 * each show clear it.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;
import com.youlan.youlansdk.AdManager;
import com.youlan.youlansdk.listeners.AdManagerListener;
import com.youlan.youlansdk.listeners.RewardedVideoListener;
import com.youlan.youlansdk.views.ad.RewardedVideo;

public class YoulanRewardAdapter extends RewardVideoAdapter {

    private Context context;
    private boolean ready;
    private RewardedVideo rewardedVideo;
    private LoadCallback loadCallback;

    private YoulanRewardAdapter(Context context) {
        this.context = context;
    }

    public static YoulanRewardAdapter newInstance(Context c) {
        return new YoulanRewardAdapter(c);
    }

    @Override
    public String getType() {
        return AdPlatform.YOULAN.getPlatformName();
    }

    @Override
    public void load(final LoadCallback callback) {
        // A null config returns with no callback, while an incomplete one reports an error.
        if (affInfo == null) {
            AdLogger.warn("YoulanRewardVideoAdapter mAffInfo == null");
            return;
        }

        // Missing fields are reported to the callback as an error.
        if (TextUtils.isEmpty(affInfo.videoUrl) || TextUtils.isEmpty(affInfo.youlanPlacement)) {
            AdLogger.warn("YoulanRewardVideoAdapter 配置有错，请检查配置参数");
            if (callback != null) {
                callback.onError(affInfo.buildKey(), "YoulanRewardVideoAdapter failed with message: invalid config");
            }
            return;
        }

        loadCallback = callback;

        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first load initializes the SDK and loads only after initSuccess. An init
                    // failure is reported to the load callback.
                    if (!AdManager.isInitSuccess()) {
                        AdManager adManager = AdManager.getInstance();

                        // affInfo.videoUrl is the value passed as the client id.
                        AdManager.setClientId(affInfo.videoUrl);

                        // The listener is set before init is called, so an init that completes at
                        // once is not missed.
                        AdManager.setManagerListener(new AdManagerListener() {
                            @Override
                            public void initSuccess() {
                                // Runs when the SDK calls back, which can be outside the
                                // runnable's try block, so loadRewardedVideo catches its own
                                // errors.
                                loadRewardedVideo();
                            }

                            @Override
                            public void initFailed() {
                                if (loadCallback != null) {
                                    loadCallback.onError(affInfo.buildKey(), "YoulanRewardVideoAdapter failed with message: init failed");
                                }
                            }
                        });

                        adManager.init(context);
                    } else {
                        loadRewardedVideo();
                    }
                } catch (Throwable e) {
                    if (loadCallback != null) {
                        loadCallback.onError(affInfo.buildKey(), "YoulanRewardVideoAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh RewardedVideo on every load, replacing any earlier one without clearing its
     * listener; the new one is not ready until its onAdReady.
     */
    private void loadRewardedVideo() {
        try {
            // Cleared first, so a build that throws leaves the adapter not ready.
            ready = false;
            rewardedVideo = new RewardedVideo(context);
            // The size and the setMnd and setMxd values are fixed for every request rather than
            // read from the config. The ad space id comes from youlanPlacement.
            rewardedVideo.setSize(1280,720);
            rewardedVideo.setMnd(15);
            rewardedVideo.setMxd(60);
            rewardedVideo.setAdSpaceId(affInfo.youlanPlacement);
            rewardedVideo.setListener(listener);
            markLoadStart();
            rewardedVideo.start();
        } catch (Throwable e) {
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "YoulanRewardVideoAdapter failed with throwable: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean isReady() {
        // Requires onAdReady since the last show or load; the ready flag is what the SDK object alone does
        // not give.
        return rewardedVideo != null && ready && SdkAvailability.isYoulanAvailable();
    }

    @Override
    public void show() {
        try {
            if (isReady()) {
                // Cleared before showing, so a second show without a new onAdReady does nothing.
                ready = false;
                rewardedVideo.showAdActivity();
            }
        } catch (Throwable err) {

        }
    }

    @Override
    public void destroy() {
        if (rewardedVideo != null) {
            // Detaching the listener stops late callbacks for the dropped video. With the
            // reference gone isReady is false, though ready is left as it is.
            rewardedVideo.setListener(null);
            rewardedVideo = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    RewardedVideoListener listener = new RewardedVideoListener() {
        @Override
        public void onAdReady() {
            // Set before markLoadEnd and onLoaded so isReady is true when the callback runs.
            ready = true;

            markLoadEnd();

            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void failed(String message) {
            // The SDK's failure message is passed to the load callback as part of the error text.
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "YoulanRewardVideoAdapter failed with message: " + message);
            }
        }

        @Override
        public void browserClosed() {

        }

        @Override
        public void closed() {
            // Only closed reports a close; browserClosed, wasSuccessfulView and finished forward
            // nothing.
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void wasSuccessfulView() {

        }

        @Override
        public void finished() {
        }

        @Override
        public void onPlayStarted(int index, boolean isMute) {
            // Playback start counts as the ad opening; index and isMute are not used.
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }
    };
}
