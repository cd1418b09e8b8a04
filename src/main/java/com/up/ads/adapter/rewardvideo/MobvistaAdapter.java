/*
 * Wraps the Mintegral reward-video SDK as a RewardVideoAdapter. load checks affInfo, then queues a
 * task that either reports an ad that is already ready or sends SDK init and a new load to a work
 * thread. The static sdkInitialized flag makes the SDK initialise once per process, with the
 * privacy consent flag set before init. Each adapter creates one MTGRewardVideoHandler and reuses
 * it across loads. The shared rewardVideoListener turns SDK load results into LoadCallback calls
 * and timing marks, and turns show, click and close events into adListener calls. destroy drops
 * the handler, so the next load builds a new one.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

public class MobvistaAdapter extends RewardVideoAdapter {

    /**
     * Static, so every instance of this adapter shares it; it is set to true only after sdk.init
     * returns and is never cleared here.
     */
    public static boolean sdkInitialized = false;

    private Activity activity;
    private LoadCallback loadCallback;
    private MTGRewardVideoHandler rewardVideoHandler;

    /**
     * Returns null for a non-Activity context, because the handler is built from the Activity;
     * callers must check for null.
     */
    public static MobvistaAdapter create(Context context) {
        if (context instanceof Activity) {
            return new MobvistaAdapter(context);
        } else {
            AdLogger.logError("MobvistaRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }
    }

    private MobvistaAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public boolean isPreloadable() {
        return true;
    }

    @Override
    public String getType() {
        return AdPlatform.MOBVISTA.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        //配置
        if (affInfo == null) {
            AdLogger.log("MobvistaRewardVideoAdapter mAffInfo == null");
            return;
        }
        // A missing appId, appKey or mobvistaUnitId ends the load without calling the callback.
        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.appKey) || TextUtils.isEmpty(affInfo.mobvistaUnitId)) {
            AdLogger.log("MobvistaRewardVideoAdapter " + "配置有错，请检查配置参数");
            return;
        }
        //赋值
        this.loadCallback = loadCallback;
        // The readiness check runs in the Runnable passed to Helper.addToSingleThread; only when
        // no ad is ready does the SDK work go to Helper.runOnWorkThread.
        Helper.addToSingleThread(new Runnable() {

            @Override
            public void run() {
                // An ad still ready from an earlier load is reported at once with loadDuration
                // reset to -1 and no new request, and the listener is set again so later show and
                // close events reach this adapter.
                if (isReady()) {
                    MobvistaAdapter.super.resetLoadDuration();
                    rewardVideoHandler.setRewardVideoListener(rewardVideoListener);
                    if (MobvistaAdapter.this.loadCallback != null) {
                        MobvistaAdapter.this.loadCallback.onLoaded(affInfo.buildKey());
                    }
                } else {
                    Helper.runOnWorkThread(new Runnable() {

                        @Override
                        public void run() {
                            // Any Throwable from init or load, including a missing SDK class at
                            // runtime, becomes onError so the caller still gets a result.
                            try {
                                MobvistaAdapter.super.markLoadStart();
                                initAndLoad();
                            } catch (Throwable e) {
                                if (MobvistaAdapter.this.loadCallback != null) {
                                    MobvistaAdapter.this.loadCallback.onError(affInfo.buildKey(), "MobvistaRewardVideoAdapter failed with throwable: " + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Must run only after load has checked affInfo, since it reads appId, appKey and
     * mobvistaUnitId.
     */
    private void initAndLoad() {
        if (!sdkInitialized) {
            //初始化
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // Consent is passed as 1 when AccessPrivacyInfoManager reports it accepted and 0
            // otherwise, before sdk.init; it is set only on the first init.
            sdk.setUserPrivateInfoType(activity,
                    "authority_all_info",
                    AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? 1 : 0);

            sdk.init(sdk.getMTGConfigurationMap(affInfo.appId, affInfo.appKey), activity.getApplicationContext());
            sdkInitialized = true;
        }
        // The handler is created once and reused; only destroy clears it.
        if (rewardVideoHandler == null) {
            rewardVideoHandler = new MTGRewardVideoHandler(this.activity, affInfo.mobvistaUnitId);
        }
        rewardVideoHandler.setRewardVideoListener(rewardVideoListener);
        rewardVideoHandler.load();
    }

    @Override
    public boolean isReady() {
        // A handler that reports ready still counts as not ready when SdkAvailability says the SDK
        // is unavailable.
        boolean ready = rewardVideoHandler != null && rewardVideoHandler.isReady();
        if (ready && !SdkAvailability.isMobvistaAvailable()) {
            ready = false;
        }
        return ready;
    }

    @Override
    public void show() {
        if (isReady()) {
            // Nothing happens when no ad is ready; affInfo.rewardId is passed to the SDK as given.
            rewardVideoHandler.show(affInfo.rewardId);
        }
    }

    @Override
    public void destroy() {
        if (rewardVideoHandler != null) {
            // The listener is removed before the reference is dropped, so isReady returns false
            // from then on.
            rewardVideoHandler.setRewardVideoListener(null);
            rewardVideoHandler = null;
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    /**
     * One listener per adapter, shared by every load; each forward happens only when loadCallback
     * or adListener is non-null.
     */
    RewardVideoListener rewardVideoListener = new RewardVideoListener() {

        @Override
        public void onVideoLoadSuccess(String unitId) {
            // Only events for this adapter's mobvistaUnitId are acted on.
            if (unitId.equals(affInfo.mobvistaUnitId)) {
                MobvistaAdapter.super.markLoadEnd();
                if (loadCallback != null) {
                    loadCallback.onLoaded(affInfo.buildKey());
                }
            }
        }

        @Override
        public void onVideoLoadFail(String unitId) {
            // A failure calls neither markLoadEnd nor markLoadFailed, so loadDuration keeps its
            // earlier value.
            if (unitId.equals(affInfo.mobvistaUnitId)) {
                if (loadCallback != null) {
                    loadCallback.onError(affInfo.buildKey(), "MobvistaRewardVideoAdapter failed ");
                }
            }
        }

        @Override
        public void onAdShow() {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
            // isCompleteView is true when the video was watched to the end, which earns the reward.
            if (isCompleteView) {
                if (adListener != null) {
                    adListener.onAdRewarded();
                }
            }
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onShowFail(String message) {
            // Show failures are only logged; adListener gets no call.
            AdLogger.log("MobvistaRewardVideoAdapter failed to show with message: " + message);
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            if (unitId.equals(affInfo.mobvistaUnitId)) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        }
    };
}
