/*
 * Loads a GDT rewarded video on a single shared thread and reports success only when the video is
 * cached, not when the ad itself loads. rewardVideoListener sets videoCached. isReady combines
 * that flag with the ad's shown state and expiry time, and show clears it, so each cached video is
 * shown at most once.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

public class GdtRewardAdapter extends RewardVideoAdapter {
    private Context context;

    private RewardVideoAD rewardVideoAD;

    public static GdtRewardAdapter create(Context context){
        return new GdtRewardAdapter(context);
    }

    private GdtRewardAdapter(Context context){
        this.context = context;
    }

    private LoadCallback loadCallback;
    /**
     * True only from onVideoCached until the next show or load. A new load resets it before
     * loading starts.
     */
    private boolean videoCached = false;

    @Override
    public String getType() {
        return AdPlatform.GDT.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        if (affInfo == null) {
            AdLogger.warn("GdtRewardVideoAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.warn("GdtRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = loadCallback;
        // Creation and loading run in order on a single shared thread. A thrown exception becomes
        // a load error, while SDK failures arrive through onError.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    rewardVideoAD = new RewardVideoAD(context, affInfo.appId, affInfo.placementId,rewardVideoListener);
                    videoCached = false;
                    GdtRewardAdapter.super.markLoadStart();
                    rewardVideoAD.loadAD();
                }catch (Throwable t){
                    if (GdtRewardAdapter.this.loadCallback != null) {
                        GdtRewardAdapter.this.loadCallback.onError(affInfo.buildKey(), "GdtRewardVideoAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // The ad must not have been shown, the SDK must pass its availability check, the video
        // must be cached, and more than one second must remain before expiry. With an expire
        // timestamp of 60000 ms, the ad is ready only while elapsedRealtime is below 59000.
        return
                rewardVideoAD != null
                        && !rewardVideoAD.hasShown()
                        && SdkAvailability.isGdtVideoAvailable()
                        && videoCached
                        && (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp()-1000);
    }


    @Override
    public void show() {
        if(isReady()){
            rewardVideoAD.showAD();
            // Clearing the flag makes isReady false at once, whatever the SDK's shown state
            // reports.
            videoCached = false;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    RewardVideoADListener rewardVideoListener = new RewardVideoADListener() {
        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onReward() {
        }

        @Override
        public void onADClose() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }



        @Override
        public void onADClick() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onError(AdError error) {
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "GdtRewardVideoAdapter failed with code: " + error.getErrorMsg());
            }
        }

        @Override
        public void onVideoCached() {
            // onADLoad reports nothing, so this is the only path that ends load timing and reports
            // success.
            videoCached = true;
            GdtRewardAdapter.super.markLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onADShow() {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }


        @Override
        public void onADLoad() {
        }


    };
}
