/*
 * Loads and shows a MobPower rewarded video. Each load sets the data upload level from the privacy
 * consent state and initialises the SDK. Only a successful init creates a new VideoAd and starts
 * loading it, so load timing starts only then. videoAdListener sends load success and errors to
 * loadCallback, and sends start, completion, close and click to adListener, with completion
 * reported as the reward.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.mobpower.video.api.VideoAd;
import com.mobpower.video.api.VideoAdListener;
import com.mobpower.video.api.VideoAdResult;
import com.mobpower.video.api.VideoConfig;
import com.mrad.api.AdError;
import com.mrad.api.SDK;
import com.mrad.api.SDKInitListener;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

public class MobPowerRewardAdapter extends RewardVideoAdapter {
    private Context context;

    private LoadCallback loadCallback;

    private VideoAd videoAd;

    public static MobPowerRewardAdapter create(Context context) {
        return new MobPowerRewardAdapter(context);
    }

    private MobPowerRewardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.MOBPOWER.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        if (affInfo == null) {
            AdLogger.warn("MobPowerRewardVideoAdapter mAffInfo == null");
            return;
        }
        // App key, app id and placement id are all required. If any one is missing, load logs a
        // warning and returns without calling loadCallback.
        if (TextUtils.isEmpty(affInfo.appKey) || TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.warn("MobPowerRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        this.loadCallback = loadCallback;

        // The level passed depends only on whether privacy info has been accepted for this
        // context.
        SDK.setUploadDataLevel(context, AccessPrivacyInfoManager.isPrivacyInfoAccepted(context)?1:3);

        // Init runs on every load. A failure is reported as a load error with the SDK's message,
        // and no ad is created.
        SDK.init(context, affInfo.appId, affInfo.appKey,new SDKInitListener(){
            @Override
            public void initSuccess() {
                loadVideoAd();
            }
            @Override
            public void initFail(String message) {
                AdLogger.warn("MobPowerRewardVideoAdapter 初始化失败");
                if (MobPowerRewardAdapter.this.loadCallback != null) {
                    MobPowerRewardAdapter.this.loadCallback.onError(affInfo.buildKey(), "MobPowerRewardVideoAdapter failed with message: " + message);
                }
            }
        });

    }

    /**
     * Replaces any earlier ad object with a new one for the configured placement. The listener is
     * attached before loadAd, so the load result reaches it.
     */
    private void loadVideoAd() {
        videoAd = new VideoAd(context, affInfo.placementId);
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.setShowMode(0);
        videoAd.setConfig(videoConfig);
        videoAd.setListener(videoAdListener);
        super.markLoadStart();
        videoAd.loadAd();
    }

    @Override
    public boolean isReady() {
        return videoAd != null && videoAd.isVideoAdReady() && SdkAvailability.isMobpowerAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            videoAd.playVideoAd();
        }
    }

    @Override
    public void destroy() {
        // Detaching the listener stops further events, and dropping the reference keeps isReady
        // false until the next successful load.
        if (videoAd != null) {
            videoAd.setListener(null);
            videoAd=null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    VideoAdListener videoAdListener = new VideoAdListener() {
        @Override
        public void onAdClicked() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdLoaded() {
            MobPowerRewardAdapter.super.markLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onAdVideoStart() {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onAdVideoComplete() {
            // Completing playback reports the reward. The server-to-server callback below reports
            // nothing.
            if (adListener != null) {
                adListener.onAdRewarded();
            }
        }

        @Override
        public void onAdClose(VideoAdResult videoAdResult) {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdError(AdError adError) {
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "MobPowerRewardVideoAdapter failed with message: " + adError.getMessage());
            }
        }

        @Override
        public void onADS2SCallback(boolean success) {

        }
    };
}
