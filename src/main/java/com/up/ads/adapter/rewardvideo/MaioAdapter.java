package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

/**
 * Adapter for maio rewarded video. The SDK is initialised once per process, and its listener
 * serves every zone.
 */
public class MaioAdapter extends RewardVideoAdapter {


    public static boolean initialized = false;

    private Activity activity;
    private String placementId;

    public static MaioAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.error("MaioRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }
        return new MaioAdapter(context);
    }

    private MaioAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.MAIO.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        if (affInfo == null) {
            AdLogger.warn("MaioRewardVideoAdapter mAffInfo == null");
            return;
        }
        // A zone id of "0" counts as missing, the same as an empty one.
        if (TextUtils.isEmpty(affInfo.zoneId) || affInfo.zoneId.equals("0")) {
            AdLogger.warn("MaioRewardVideoAdapter 广告位为空，请检查配置参数");
            return;
        }

        // Only the first load in the process initialises the SDK and registers callbacks. Later
        // loads return without any callback; readiness is then seen only through isReady.
        if(initialized){//sdk最多初始化1次
            AdLogger.warn("MaioRewardVideoAdapter 已经初始化，不需要重复调用");
            return;
        }

        this.placementId = affInfo.zoneId;

        if (!initialized) {
            initialized = true;
            super.markLoadStart();
            MaioAds.init(activity, affInfo.mediaId, new MaioAdsListener() {
                @Override
                public void onInitialized() {

                }

                @Override
                public void onChangedCanShow(String zoneid, boolean newState) {
                    // Availability and failure are reported for any zone, keyed by platform name
                    // plus zone id. Open, finish, close and click are filtered to this placement.
                    if (newState) {
                        MaioAdapter.super.markLoadEnd();
                        if (loadCallback != null) {
                            loadCallback.onLoaded(affInfo.platformName+"_"+zoneid);
                        }
                    }

                }

                @Override
                public void onOpenAd(String zoneid) {
                    if (!TextUtils.isEmpty(placementId) && placementId.equals(zoneid)) {
                        if (adListener != null) {
                            adListener.onAdOpened();
                        }
                    }
                }

                @Override
                public void onStartedAd(String zoneid) {

                }

                @Override
                public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneid) {
                    // A reward is reported whenever playback finishes for this placement. The
                    // playtime, skipped and duration values are not consulted.
                    if (!TextUtils.isEmpty(placementId) && placementId.equals(zoneid)) {
                        if (adListener != null) {
                            adListener.onAdRewarded();
                        }
                    }
                }

                @Override
                public void onClosedAd(String zoneid) {
                    if (!TextUtils.isEmpty(placementId) && placementId.equals(zoneid)) {
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                }

                @Override
                public void onClickedAd(String zoneid) {
                    if (!TextUtils.isEmpty(placementId) && placementId.equals(zoneid)) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }
                }

                @Override
                public void onFailed(FailNotificationReason reason, String zoneid) {
                    if (loadCallback != null) {
                        loadCallback.onError(affInfo.platformName+"_"+zoneid, "MaioRewardVideoAdapter failed with message: " + reason);
                    }
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        try {
            return MaioAds.canShow(placementId)
                    && SdkAvailability.isMaioAvailable();
        }catch (Throwable t){
            return false;
        }
    }


    @Override
    public void show() {
        // The ad is shown without first checking isReady.
        MaioAds.show(placementId);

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
}
