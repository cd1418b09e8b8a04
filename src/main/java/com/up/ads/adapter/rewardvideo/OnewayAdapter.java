/*
 * Keeps one adapter per process, which matches the static OWRewardedAd calls it makes. load
 * configures OnewaySdk with the publish ID if needed. If init has started and an ad is ready, load
 * reports it at once. Otherwise it starts init once, with a listener that sends load results to
 * loadCallback and display events to adListener. That listener reads loadCallback and adListener
 * from the single instance each time an event arrives, so it follows whichever callback the latest
 * load set. isReady and show query OWRewardedAd directly; destroy, recycleForPreload and
 * restoreForPreload change no state.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;

import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdk;
import mobi.oneway.sdk.OnewaySdkError;

public class OnewayAdapter extends RewardVideoAdapter {

    /**
     * Static and set before init, so OWRewardedAd.init runs once per process however many loads
     * follow, until an onSdkError clears it.
     */
    private static boolean initStarted = false;

    /**
     * Set once, inside getInstance, and shared by every caller afterwards.
     */
    private static OnewayAdapter instance;

    /**
     * The latest Activity passed is kept for later shows. A non-Activity context gets null and
     * creates nothing.
     */
    public static OnewayAdapter getInstance(Context context) {
        if (context instanceof Activity) {
            if (instance == null) {
                synchronized (OnewayAdapter.class) {
                    if (instance == null) {
                        instance = new OnewayAdapter(context);
                    }
                }
            }
            instance.activity = (Activity) context;
            return instance;
        } else {
            AdLogger.logError("OnewayRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }
    }

    private Activity activity;
    private LoadCallback loadCallback;

    private OnewayAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.ONEWAY.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        //配置
        if (affInfo == null) {
            AdLogger.log("OnewayRewardVideoAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.onewayPublishId)) {
            AdLogger.log("OnewayRewardVideoAdapter " + "配置有错，请检查配置参数");
            return;
        }
        //赋值
        this.loadCallback = loadCallback;

        // An immediate onLoaded needs all three: the SDK configured, init started, and an ad
        // ready; loadDuration then goes back to -1.
        if (OnewaySdk.isConfigured() && initStarted && isReady()) {//初始化完毕而且已经加载了广告
            super.resetLoadDuration();
            if (this.loadCallback != null) {
                this.loadCallback.onLoaded(affInfo.buildKey());
            }
        } else {//第一次需要reload
            if (!OnewaySdk.isConfigured()) {
                // configure runs only while OnewaySdk reports itself unconfigured, using whichever
                // activity this instance holds at that moment.
                OnewaySdk.configure(activity, affInfo.onewayPublishId);
            }

            // Once init has started, a load that finds no ad ready sends no request. It waits for
            // onAdReady or onSdkError from the first listener; after onSdkError init runs again.
            if (!initStarted) {
                initStarted = true;
                // The load timer starts only together with init, so a load that waits on an
                // earlier init keeps that earlier start time.
                markLoadStart();
                OWRewardedAd.init(new OWRewardedAdListener() {
                    @Override
                    public void onAdReady() {
                        // onAdReady has no unit argument, so every ready event goes to the current
                        // loadCallback.
                        OnewayAdapter.super.markLoadEnd();
                        if (OnewayAdapter.this.loadCallback != null) {
                            OnewayAdapter.this.loadCallback.onLoaded(affInfo.buildKey());
                        }
                    }

                    @Override
                    public void onAdShow(String tag) {
                        if (adListener != null) {
                            adListener.onAdOpened();
                        }
                    }

                    @Override
                    public void onAdClick(String tag) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose(String tag, OnewayAdCloseType onewayAdCloseType) {
                        // A close of type COMPLETED gives onAdRewarded and then onAdClosed; any
                        // other close type gives only onAdClosed.
                        if (onewayAdCloseType == OnewayAdCloseType.COMPLETED && adListener != null) {
                            adListener.onAdRewarded();
                        }
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onSdkError(OnewaySdkError error, String message) {
                        // The next load runs init again, so it sends a new request.
                        initStarted = false;
                        if (OnewayAdapter.this.loadCallback != null) {
                            OnewayAdapter.this.loadCallback.onError(affInfo.buildKey(), "OnewayRewardVideoAdapter failed with code: " + error.toString());
                        }
                    }
                });
            }

        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public boolean isReady() {
        // Readiness comes from the SDK's static state; SdkAvailability can still force it to
        // false.
        boolean ready = OWRewardedAd.isReady();
        if (ready && !SdkAvailability.isOnewayAvailable()) {
            ready = false;
        }
        return ready;
    }

    @Override
    public void show() {
        // show is skipped when no activity is held or no ad is ready.
        if (activity != null && isReady()) {
            OWRewardedAd.show(activity);
        }
    }

    @Override
    public void destroy() {

    }
}
