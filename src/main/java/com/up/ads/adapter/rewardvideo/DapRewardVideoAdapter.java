/*
 * Adapts the DuAdNetwork video SDK to RewardVideoAdapter. After checking its config, load queues
 * work on Helper's single thread. That work initializes DuAdNetwork and DuVideoAdSDK once per
 * process, starts load timing and requests a video for the numeric placement. The listener turns
 * SDK callbacks into LoadCallback results and adListener events, and show plays the loaded
 * DuVideoAd with the Context kept from creation. The one instance and the static initialized flag
 * are shared by all callers.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.ad.AdError;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.duapps.ad.video.DuVideoAdSDK;
import com.duapps.ad.video.DuVideoAdsManager;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

/**
 * DAP视频广告
 */

public class DapRewardVideoAdapter extends RewardVideoAdapter {

    private static DapRewardVideoAdapter instance = null;
    /**
     * Set before the init calls run, so if one of them throws, later loads skip init and go
     * straight to loading.
     */
    private static boolean initialized = false;

    /**
     * Comes from the first getInstance call only; later calls do not replace it, and show plays
     * with it.
     */
    private Context context;
    private DuVideoAd videoAd;

    private LoadCallback loadCallback;

    /**
     * Makes no Activity check, and a context passed after the first call is ignored.
     */
    public static DapRewardVideoAdapter getInstance(Context context) {

        if (instance == null) {
            synchronized (DapRewardVideoAdapter.class) {
                if (instance == null) {
                    instance = new DapRewardVideoAdapter(context);
                }
            }
        }
        return instance;
    }

    private DapRewardVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.DAP.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {

        if (affInfo == null) {
            AdLogger.log("DapRewardVideoAdapter mAffInfo == null");
            return;
        }

        if (TextUtils.isEmpty(affInfo.appKey) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.log("DapRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        this.loadCallback = loadCallback;

        // Any throwable from init or loading inside the task is reported as a load error through
        // the saved callback.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!initialized) {
                        initialized = true;
                        Context context = UPAdsSdk.getContext();
                        // The consent flag passed to the SDK is whether the user accepted the
                        // privacy info.
                        DuAdNetwork.setConsentStatus(context, AccessPrivacyInfoManager.isPrivacyInfoAccepted(context));
                        // Without appId the SDK is initialized from appKey alone.
                        if (TextUtils.isEmpty(affInfo.appId)) {
                            DuAdNetwork.init(context, affInfo.appKey);
                        } else {
                            DuAdNetwork.init(context, affInfo.appId, affInfo.appKey);
                        }
                        DuVideoAdSDK.init(context, affInfo.appKey);
                    }
                    // Timing starts before the request so that onAdPlayable's markLoadEnd closes
                    // it.
                    markLoadStart();
                    loadVideoAd();
                } catch (final Throwable throwable) {
                    if (DapRewardVideoAdapter.this.loadCallback != null) {
                        DapRewardVideoAdapter.this.loadCallback.onError(affInfo.buildKey(), "DapRewardVideoAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }


    private void loadVideoAd() {
        // A non-numeric placementId leaves 0, so the SDK is asked for placement 0 instead of load
        // failing; for example "1234" gives 1234 and "abc" gives 0.
        int adPlacementId = 0;
        try {
            adPlacementId = Integer.parseInt(affInfo.placementId);
        } catch (Throwable throwable) {
        }

        // Each load fetches the ad object again and attaches the listener before load, so its
        // callbacks reach this adapter.
        videoAd = DuVideoAdsManager.getVideoAd(UPAdsSdk.getContext(), adPlacementId);
        videoAd.setListener(listener);
        videoAd.load();
    }

    @Override
    public boolean isReady() {
        // Playable state comes from the SDK; destroy sets videoAd to null, which makes this false
        // until the next load.
        return videoAd != null && videoAd.isAdPlayable() && context != null;
    }

    @Override
    public void show() {
        if (!isReady()) {
            return;
        }
        videoAd.playAd(context);
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    /**
     * Detaching the listener stops SDK callbacks from reaching the saved callbacks after destroy.
     */
    @Override
    public void destroy() {
        if (videoAd != null) {
            videoAd.setListener(null);
            videoAd = null;
        }
    }

    DuVideoAdListener listener = new DuVideoAdListener() {
        @Override
        public void onAdError(final AdError adError) {
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "DapRewardVideoAdapter failed with message: " + adError.getErrorMessage());
            }
        }

        @Override
        public void onAdStart() {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        // Events are reported in the order clicked, rewarded, closed; the reward is granted only
        // when the SDK counts the view as successful.
        @Override
        public void onAdEnd(final AdResult adResult) {
            if (adResult.isCallToActionClicked()) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
            if (adResult.isSuccessfulView()) {
                if (adListener != null) {
                    adListener.onAdRewarded();
                }
            }
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        // This is the only place load succeeds; errors come through onAdError, which does not call
        // markLoadEnd.
        @Override
        public void onAdPlayable() {
            DapRewardVideoAdapter.super.markLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }
    };

}
