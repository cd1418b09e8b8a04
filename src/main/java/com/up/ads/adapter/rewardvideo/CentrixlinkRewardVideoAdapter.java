/*
 * Adapts the Centrixlink SDK's shared instance to RewardVideoAdapter. getInstance keeps one
 * adapter bound to the latest Activity. If the SDK has been started and an ad is playable, load
 * reports success immediately. Otherwise it re-registers videoListener, sets awaitingPlayability
 * and starts the SDK with the configured app id and key. The first playability callback after that
 * ends the attempt with onLoaded or onError. Later callbacks forward show events to adListener,
 * and show plays through the same SDK object with the single AdConfig built in the constructor.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.centrixlink.SDK.AdConfig;
import com.centrixlink.SDK.Centrixlink;
import com.centrixlink.SDK.CentrixlinkVideoADListener;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;

import java.util.Map;

/**
 * Singleton bound to the latest Activity passed. Any non-Activity context yields null.
 */
public class CentrixlinkRewardVideoAdapter extends RewardVideoAdapter {
    private static CentrixlinkRewardVideoAdapter instance;

    private Activity activity;
    private Centrixlink centrixlink;
    /**
     * Set by each slow-path load and consumed by the first playability callback, so later
     * playability changes are not reported as load results.
     */
    private boolean awaitingPlayability = false;
    /**
     * Holds the result of the last startWithAppID; a load takes the fast path only when it is true
     * and an ad is playable.
     */
    private boolean started = false;
    private AdConfig adConfig;

    private LoadCallback loadCallback;

    public static CentrixlinkRewardVideoAdapter getInstance(Context context) {
        // A non-Activity context returns null before any instance is created; otherwise the shared
        // instance is rebound to this Activity.
        if (!(context instanceof Activity)) {
            AdLogger.error("CentrixlinkRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }
        if (instance == null) {
            synchronized (CentrixlinkRewardVideoAdapter.class) {
                if (instance == null) {
                    instance = new CentrixlinkRewardVideoAdapter(context);
                }
            }
        }
        instance.activity = (Activity) context;
        return instance;
    }

    private CentrixlinkRewardVideoAdapter(Context context) {
        // The adapter uses the SDK's shared instance and one AdConfig for its whole lifetime.
        centrixlink = Centrixlink.sharedInstance();
        adConfig = new AdConfig();
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.CENTRIXLINK.getPlatformName();
    }

    @Override
    public void load(LoadCallback callback) {
        if (affInfo == null) {
            AdLogger.debug("CentrixlinkRewardVideoAdapter mAffInfo == null");
            return;
        }
        // Both the app id and the app key are required; if either is missing the call returns
        // silently.
        if(TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.appKey)){
            AdLogger.debug("CentrixlinkRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        this.loadCallback = callback;
        // Fast path: the duration is reset instead of measured, and onLoaded is sent without
        // contacting the SDK.
        if (started && isReady()) {
            super.resetLoadDuration();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        } else {
            // Listeners are cleared before videoListener is added, so repeated loads leave a
            // single registration of it.
            centrixlink.clearEventListeners();
            centrixlink.addEventListeners(videoListener);
            // Set before startWithAppID, so a playability callback fired during startup is still
            // treated as the load result.
            awaitingPlayability = true;
            super.markLoadStart();
            started = centrixlink.startWithAppID(activity, affInfo.appId, affInfo.appKey);
            // A false return sends onError at once. awaitingPlayability stays set, so a later
            // playability callback can still report a result.
            if (!started && loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "CentrixlinkRewardVideoAdapter failed ");
            }
        }
    }

    @Override
    public boolean isReady() {
        return centrixlink != null && centrixlink.isAdPlayable() && SdkAvailability.isCentrixlinkAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            // The orientation and auto-close options are set on the shared AdConfig before every
            // play.
            adConfig.setCentrixlinkOrientations("default");
            adConfig.setCentrixlinkIECAutoClose(false);
            centrixlink.playAD(activity, adConfig);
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

    CentrixlinkVideoADListener videoListener = new CentrixlinkVideoADListener() {
        @Override
        public void centrixLinkAdPlayability(boolean playable) {
            if (awaitingPlayability) {
                awaitingPlayability = false;
                if (playable) {
                    CentrixlinkRewardVideoAdapter.super.markLoadEnd();
                    if (loadCallback != null) {
                        loadCallback.onLoaded(affInfo.buildKey());
                    }
                } else {
                    if (loadCallback != null) {
                        loadCallback.onError(affInfo.buildKey(), "CentrixlinkRewardVideoAdapter failed ");
                    }
                }
            }
        }

        @Override
        public void centrixLinkVideoADWillShow(Map message) {

        }

        @Override
        public void centrixLinkVideoADDidShow(Map message) {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void centrixLinkVideoADClose(Map message) {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void centrixLinkVideoADShowFail(Map message) {

        }

        @Override
        public void centrixLinkVideoADAction(Map message) {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }
    };

}
