/*
 * Wraps the Avidly playable reward ad as a RewardVideoAdapter that accepts any Context. Every load
 * that passes the appKey check works on the calling thread. It fetches the ad object from
 * AvidlyPlayableRewardAd.getInstance, sets the listener and the debug flag, starts the timer and
 * loads. The rewardListener field sends load results to loadCallback and display, click, reward
 * and close events to adListener. destroy detaches the listener and destroys the ad object.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.avidly.playablead.app.AvidlyPlayableRewardAd;
import com.avidly.playablead.app.PlayableRewardListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.manager.settings.SettingsManager;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;

public class PlayableAdsRewardAdapter extends RewardVideoAdapter {

    private LoadCallback loadCallback;
    private AvidlyPlayableRewardAd playableRewardAd;

    /**
     * The context is stored as given, with no type check, and passed to getInstance on each load.
     */
    public static PlayableAdsRewardAdapter create(Context context) {
        return new PlayableAdsRewardAdapter(context);
    }

    private Context context;

    private PlayableAdsRewardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.PLAYABLEADS.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        //配置
        if (affInfo == null) {
            AdLogger.log("PlayableAdsRewardAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.appKey)) {
            AdLogger.log("PlayableAdsRewardAdapter " + "配置有错，请检查配置参数");
            return;
        }
        //赋值
        this.loadCallback = loadCallback;

        // The field is replaced on every load with what getInstance returns for this context,
        // appKey and sIsIpForeign flag.
        playableRewardAd = AvidlyPlayableRewardAd.getInstance(context, affInfo.appKey, UPAdsSdk.sIsIpForeign);
        playableRewardAd.setAdListener(rewardListener);
        // SDK debug mode is on when the settings debug level is above 0: level 1 turns it on,
        // level 0 turns it off.
        playableRewardAd.setDebug(SettingsManager.getInstance().getDebugLevel() > 0);
        markLoadStart();
        playableRewardAd.load();
    }

    @Override
    public boolean isReady() {
        boolean ready = playableRewardAd != null && playableRewardAd.isReady();
        if (ready && !SdkAvailability.isPlayableAdsAvailable()) {
            ready = false;
        }
        return ready;
    }

    @Override
    public void show() {
        // A Throwable from show is swallowed, with no log and no adListener call.
        if (isReady()) {
            try {
                playableRewardAd.show();
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public void destroy() {
        // The listener is removed before destroy, and the field is cleared so isReady returns
        // false.
        if (playableRewardAd != null) {
            playableRewardAd.setAdListener(null);
            playableRewardAd.destroy();
            playableRewardAd = null;
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    PlayableRewardListener rewardListener = new PlayableRewardListener() {
        @Override
        public void onAdLoaded() {
            PlayableAdsRewardAdapter.super.markLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onAdLoadFailed() {
            // A failure calls neither markLoadEnd nor markLoadFailed, so loadDuration keeps its
            // earlier value.
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "PlayableAdsRewardAdapter failed ");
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
        public void onAdReward() {
            if (adListener != null) {
                adListener.onAdRewarded();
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
    };
}
