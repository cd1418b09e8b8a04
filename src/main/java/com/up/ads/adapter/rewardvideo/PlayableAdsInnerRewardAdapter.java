/*
 * Wraps the Avidly playable recommended reward ad as a RewardVideoAdapter that needs no Activity.
 * load checks affInfo.appKey and then queues a task through Helper.addToSingleThread. That task
 * starts the timer and calls initAndLoad, which calls init on every load, creates the reward ad
 * once and loads it. load never reports an already-ready ad at once; every call sends a new
 * request. The rewardListener field sends load results to loadCallback and display, click, reward
 * and close events to adListener.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.avidly.playablead.app.AvidlyPlayableRecommendedAd;
import com.avidly.playablead.app.AvidlyPlayableRecommendedRewardAd;
import com.avidly.playablead.app.PlayableRewardListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

public class PlayableAdsInnerRewardAdapter extends RewardVideoAdapter {

    private LoadCallback loadCallback;
    private AvidlyPlayableRecommendedRewardAd recommendedRewardAd;

    public static PlayableAdsInnerRewardAdapter create(Context context) {
        // The context is ignored, so any context, or null, gives a new adapter.
        return new PlayableAdsInnerRewardAdapter();
    }

    @Override
    public String getType() {
        return AdPlatform.PLAYABLEADS_INNER.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        //配置
        if (affInfo == null) {
            AdLogger.log("PlayableInnerAdsRewardAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.appKey)) {
            AdLogger.log("PlayableInnerAdsRewardAdapter " + "配置有错，请检查配置参数");
            return;
        }
        //赋值
        this.loadCallback = loadCallback;

        // Init and load run inside the queued Runnable, and any Throwable from them becomes
        // onError instead of escaping.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PlayableAdsInnerRewardAdapter.super.markLoadStart();
                    initAndLoad();
                } catch (Throwable throwable) {
                    if (PlayableAdsInnerRewardAdapter.this.loadCallback != null) {
                        PlayableAdsInnerRewardAdapter.this.loadCallback.onError(affInfo.buildKey(), "PlayableInnerAdsRewardAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }

    private void initAndLoad() {
        // init runs on every load, not only the first, with UPAdsSdk's context and its
        // sIsIpForeign flag.
        AvidlyPlayableRecommendedAd.init(UPAdsSdk.getContext(), affInfo.appKey, UPAdsSdk.sIsIpForeign);
        if (recommendedRewardAd == null) {
            // The ad object is created once and reused; destroy clears it, so the next load makes
            // a new one.
            recommendedRewardAd = AvidlyPlayableRecommendedAd.newRdAd();
        }
        // The listener is set again before each load.
        recommendedRewardAd.setAdListener(rewardListener);
        recommendedRewardAd.load();
    }

    @Override
    public boolean isReady() {
        boolean ready = recommendedRewardAd != null && recommendedRewardAd.isReady();
        if (ready && !SdkAvailability.isPlayableInnerAdsAvailable()) {
            ready = false;
        }
        return ready;
    }

    @Override
    public void show() {
        // Any Throwable from show is swallowed, so a failed show gives no log and no adListener
        // call.
        try {
            if (isReady()) {
                recommendedRewardAd.show();
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void destroy() {
        if (recommendedRewardAd != null) {
            recommendedRewardAd.setAdListener(null);
            recommendedRewardAd = null;
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    /**
     * A load failure calls neither markLoadEnd nor markLoadFailed; onAdNoReward is ignored, and
     * only onAdReward gives onAdRewarded.
     */
    PlayableRewardListener rewardListener = new PlayableRewardListener() {
        @Override
        public void onAdLoaded() {
            PlayableAdsInnerRewardAdapter.super.markLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onAdLoadFailed() {
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "PlayableInnerAdsRewardAdapter failed ");
            }
        }

        @Override
        public void onAdDisplayed() {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onAdClicked() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdNoReward(String reason) {

        }

        @Override
        public void onAdClosed() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdReward() {
            if (adListener != null) {
                adListener.onAdRewarded();
            }
        }
    };
}
