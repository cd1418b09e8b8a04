/*
 * Wraps the nend rewarded video SDK as a RewardVideoAdapter. load checks that affInfo has an
 * apiKey and a non-zero slotIndex. It then either reports an ad that is already loaded, or creates
 * the NendAdRewardedVideo once and starts a new load on the calling thread. The rewardedListener
 * field turns nend load results into LoadCallback calls with timing marks, and turns start, click,
 * reward and close events into adListener calls. destroy removes the listener, releases the ad and
 * clears the field, so a later load builds a new one.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;

import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdVideo;

public class NendRewardAdapter extends RewardVideoAdapter {

    private Activity activity;
    private LoadCallback loadCallback;
    private NendAdRewardedVideo nendRewardedVideo;

    /**
     * Returns null for a non-Activity context, because show needs an Activity; callers must check
     * for null.
     */
    public static NendRewardAdapter create(Context context) {
        if (context instanceof Activity) {
            return new NendRewardAdapter(context);
        } else {
            AdLogger.logError("NendRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }
    }

    private NendRewardAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.NEND.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        //配置
        if (affInfo == null) {
            AdLogger.log("NendRewardVideoAdapter mAffInfo == null");
            return;
        }
        // A slotIndex of 0 counts as missing, just like an empty apiKey, and ends the load without
        // calling the callback.
        if (TextUtils.isEmpty(affInfo.apiKey) || affInfo.slotIndex == 0) {
            AdLogger.log("NendRewardVideoAdapter " + "配置有错，请检查配置参数");
            return;
        }
        //赋值
        this.loadCallback = loadCallback;
        String nendApiKey = affInfo.apiKey;
        int nendSpotId = affInfo.slotIndex;
        // An ad still loaded from before is reported at once with loadDuration reset to -1 and no
        // new request.
        if (isReady()) {
            super.resetLoadDuration();
            nendRewardedVideo.setAdListener(rewardedListener);
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        } else {
            if (nendRewardedVideo == null) {
                // The ad object is built with the context from UPAdsSdk, not the activity; the
                // activity is used only in show.
                nendRewardedVideo =
                        new NendAdRewardedVideo(UPAdsSdk.getContext(), nendSpotId, nendApiKey);
            }
            nendRewardedVideo.setAdListener(rewardedListener);
            // markLoadStart comes before loadAd, so the time from here to onLoaded becomes
            // loadDuration.
            markLoadStart();
            nendRewardedVideo.loadAd();
        }
    }

    @Override
    public boolean isReady() {
        // A loaded ad still counts as not ready when SdkAvailability says nend is unavailable.
        boolean ready = nendRewardedVideo != null && nendRewardedVideo.isLoaded();
        if (ready && !SdkAvailability.isNendAvailable()) {
            ready = false;
        }
        return ready;
    }

    @Override
    public void show() {
        if (isReady()) {
            nendRewardedVideo.showAd(activity);
        }
    }

    @Override
    public void destroy() {
        if (nendRewardedVideo != null) {
            nendRewardedVideo.setAdListener(null);
            // The listener is removed first, then the SDK object is released and the field
            // cleared, so isReady returns false afterwards.
            nendRewardedVideo.releaseAd();
            nendRewardedVideo = null;
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    /**
     * Only load results, start, click, reward and close are forwarded; play failure, shown,
     * stopped, completed and information clicks are ignored.
     */
    NendAdRewardedListener rewardedListener = new NendAdRewardedListener() {
        @Override
        public void onLoaded(NendAdVideo nendAdVideo) {
            NendRewardAdapter.super.markLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onFailedToLoad(NendAdVideo nendAdVideo, int errorCode) {
            // The message carries nend's errorCode; no load-end or load-failed mark is taken.
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "NendRewardVideoAdapter failed with code: " + errorCode);
            }
        }

        @Override
        public void onFailedToPlay(NendAdVideo nendAdVideo) {
        }

        @Override
        public void onShown(NendAdVideo nendAdVideo) {
        }

        @Override
        public void onClosed(NendAdVideo nendAdVideo) {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onStarted(NendAdVideo nendAdVideo) {
            // onStarted, not onShown, tells adListener that the ad opened.
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onStopped(NendAdVideo nendAdVideo) {
        }

        @Override
        public void onCompleted(NendAdVideo nendAdVideo) {
        }

        @Override
        public void onAdClicked(NendAdVideo nendAdVideo) {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onInformationClicked(NendAdVideo nendAdVideo) {
        }

        @Override
        public void onRewarded(NendAdVideo nendAdVideo, NendAdRewardItem nendAdRewardItem) {
            // The reward item is not read; each onRewarded gives one onAdRewarded.
            if (adListener != null) {
                adListener.onAdRewarded();
            }
        }
    };
}
