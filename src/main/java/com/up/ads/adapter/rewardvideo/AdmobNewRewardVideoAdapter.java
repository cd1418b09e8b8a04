/*
 * Wraps the AdMob RewardedAd API as a RewardVideoAdapter bound to a single Activity. load checks
 * the configured unit id and builds an AdRequest, adding the npa extra when privacy info has not
 * been accepted. It then queues a task on Helper's single background thread that creates a fresh
 * RewardedAd and loads it. loadListener reports the result to the stored LoadCallback, and
 * showListener forwards open and close events to adListener. The ready and loading flags are
 * shared by these callbacks and isReady: loading blocks overlapping loads, and ready answers
 * isReady when it is called off the UI thread.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

public class AdmobNewRewardVideoAdapter extends RewardVideoAdapter {

    private Activity activity;
    private RewardedAd rewardedAd;
    private boolean ready = false;
    private boolean loading = false;

    private LoadCallback loadCallback;

    /**
     * Returns null for any non-Activity context, because the Activity is used both to construct
     * the RewardedAd and to show it; callers must handle a null adapter.
     */
    public static AdmobNewRewardVideoAdapter newInstance(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.error("AdmobNewRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }
        return new AdmobNewRewardVideoAdapter(context);
    }

    private AdmobNewRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public Object getAd() {
        return rewardedAd;
    }

    @Override
    public boolean hasAd() {
        return getAd() != null;
    }

    @Override
    public String getType() {
        return AdPlatform.ADMOB_NEW.getPlatformName();
    }

    @Override
    public void load(LoadCallback callback) {
        // A missing config or unit id returns silently, so the caller receives neither onLoaded
        // nor onError for this call.
        if (affInfo == null) {
            AdLogger.debug("AdmobNewRewardVideoAdapter mAffInfo == null");
            return;
        }
        if(TextUtils.isEmpty(affInfo.mobvistaUnitId)){
            AdLogger.debug("AdmobNewRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        // The callback is stored before the loading check, so a call made while a load is in
        // flight replaces the callback that will receive the pending result.
        this.loadCallback = callback;
        // Only one load at a time. The flag is cleared by the load listener, or by the background
        // task when it throws.
        if(loading){
            return;
        }

        Class<AdMobAdapter> adapter = AdMobAdapter.class;
        Bundle extras = new Bundle();
        extras.putBoolean("_noRefresh", true);
        boolean accepted = AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity);
        if (!accepted) {
            extras.putString("npa", "1");
        }

        final AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(adapter, extras).build();

        // Cleared before queuing, so an isReady call off the UI thread reports false until the new
        // ad's onRewardedAdLoaded sets it again.
        ready = false;
        loading = true;

        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // MobileAds is initialized only when an app id is configured; otherwise the ad
                    // is created without that step.
                    if (!TextUtils.isEmpty(affInfo.appId)) {
                        MobileAds.initialize(activity, affInfo.appId);
                    }
                    // Each load replaces the previous RewardedAd, so from this point getAd and the
                    // UI-thread branch of isReady refer to the ad that is still loading.
                    rewardedAd = new RewardedAd(activity, affInfo.mobvistaUnitId);
                    // The start mark is taken just before loadAd so the measured duration covers
                    // only the SDK load; onRewardedAdLoaded closes it, and a failed load leaves it
                    // open.
                    AdmobNewRewardVideoAdapter.super.markLoadStart();
                    rewardedAd.loadAd(adRequest, loadListener);
                } catch (Throwable e) {
                    loading = false;
                    if (loadCallback != null) {
                        loadCallback.onError(affInfo.buildKey(), "AdmobNewRewardVideoAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // On the UI thread the SDK's isLoaded is queried directly; other threads use the ready
        // flag. Both branches also require the SDK availability check.
        if (Helper.isUIThread()) {
            return rewardedAd != null && rewardedAd.isLoaded() && SdkAvailability.isAdmobNewAvailable();
        } else {
            return rewardedAd != null && ready && SdkAvailability.isAdmobNewAvailable();
        }
    }

    @Override
    public void show() {
        // When the ad is not ready nothing happens and no callback fires; any throwable from show
        // is ignored.
        try {
            if (isReady()) {
                rewardedAd.show(activity, showListener);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void destroy() {
        try {
            rewardedAd.destroy();
        } catch (Throwable e) {
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    /**
     * On success loading is cleared, ready is set and the load end is marked before onLoaded. On
     * failure both flags are cleared and the error code goes into the message, but no load end is
     * marked.
     */
    RewardedAdLoadCallback loadListener = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            loading = false;
            ready = true;
            AdmobNewRewardVideoAdapter.super.markLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int error) {
            loading = false;
            ready = false;
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "AdmobNewRewardVideoAdapter failed with code: " + error);
            }
        }
    };

    /**
     * Opening clears ready, so an ad that has been shown is not reported ready again. A failure to
     * show is only logged and reaches neither adListener nor loadCallback.
     */
    RewardedAdCallback showListener = new RewardedAdCallback() {
        public void onRewardedAdOpened() {
            ready = false;
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        public void onRewardedAdClosed() {
            ready = false;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        public void onRewardedAdFailedToShow(int error) {
            AdLogger.debug("AdmobNewRewardVideoAdapter failed to show with code: " + error);
        }
    };
}
