/*
 * load checks the zone id, then either initialises the SDK or reports at once that the zone can
 * already show. isReady asks the SDK about this adapter's zone. show registers the adapter in
 * zoneAdapters before asking the SDK to play. Load results flow through the first load's callback,
 * and display events flow through the registered adapter's adListener.
 */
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for maio rewarded video. The SDK is initialised once per process, and its listener
 * serves every zone: show events go to the adapter that last showed the zone.
 */
public class MaioAdapter extends RewardVideoAdapter {


    /**
     * Set before MaioAds.init is called and never cleared, so every later load in the process
     * takes the early-return branch.
     */
    public static boolean initialized = false;

    /**
     * Maps each zone id to the adapter that last called show for it. Each get and put is atomic.
     * Entries are only ever replaced, never removed.
     */
    private static final Map<String, MaioAdapter> zoneAdapters = Collections.synchronizedMap(new HashMap<String, MaioAdapter>());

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
        // A zone id of 0 is treated the same as an empty one.
        if (TextUtils.isEmpty(affInfo.zoneId) || affInfo.zoneId.equals("0")) {
            AdLogger.warn("MaioRewardVideoAdapter 广告位为空，请检查配置参数");
            return;
        }

        this.placementId = affInfo.zoneId;

        // Only the first load in the process initialises the SDK and registers callbacks. A later
        // load reports a zone that can already show at once; other results come through the first
        // load's callback.
        if(initialized){//sdk最多初始化1次
            AdLogger.warn("MaioRewardVideoAdapter 已经初始化，不需要重复调用");
            if (isReady() && loadCallback != null) {
                super.resetLoadDuration();
                loadCallback.onLoaded(affInfo.buildKey());
            }
            return;
        }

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
                    // plus zone id. Open, finish, close and click go to the zone's adapter.
                    if (newState) {
                        // Ends the timing of the first adapter, which owns this listener,
                        // whichever zone changed.
                        MaioAdapter.super.markLoadEnd();
                        if (loadCallback != null) {
                            loadCallback.onLoaded(affInfo.platformName+"_"+zoneid);
                        }
                    }

                }

                @Override
                public void onOpenAd(String zoneid) {
                    MaioAdapter adapter = zoneAdapters.get(zoneid);
                    if (adapter != null) {
                        if (adapter.adListener != null) {
                            adapter.adListener.onAdOpened();
                        }
                    }
                }

                @Override
                public void onStartedAd(String zoneid) {

                }

                @Override
                public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneid) {
                    // A reward is reported when playback finishes unskipped for the zone. The
                    // playtime and duration values are not consulted.
                    MaioAdapter adapter = zoneAdapters.get(zoneid);
                    if (!skipped && adapter != null) {
                        if (adapter.adListener != null) {
                            adapter.adListener.onAdRewarded();
                        }
                    }
                }

                @Override
                public void onClosedAd(String zoneid) {
                    MaioAdapter adapter = zoneAdapters.get(zoneid);
                    if (adapter != null) {
                        if (adapter.adListener != null) {
                            adapter.adListener.onAdClosed();
                        }
                    }
                }

                @Override
                public void onClickedAd(String zoneid) {
                    MaioAdapter adapter = zoneAdapters.get(zoneid);
                    if (adapter != null) {
                        if (adapter.adListener != null) {
                            adapter.adListener.onAdClicked();
                        }
                    }
                }

                @Override
                public void onFailed(FailNotificationReason reason, String zoneid) {
                    // Failures use the same key as availability, the first load's platform name,
                    // an underscore and the zone id, with the SDK's reason in the message.
                    if (loadCallback != null) {
                        loadCallback.onError(affInfo.platformName+"_"+zoneid, "MaioRewardVideoAdapter failed with message: " + reason);
                    }
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        // Any exception thrown by the SDK check counts as not ready.
        try {
            return MaioAds.canShow(placementId)
                    && SdkAvailability.isMaioAvailable();
        }catch (Throwable t){
            return false;
        }
    }


    @Override
    public void show() {
        // Registers before showing, so the zone's open, finish, close and click callbacks find
        // this adapter. show itself does not check isReady.
        zoneAdapters.put(placementId, this);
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
