/*
 * Adapts AdMob's older RewardedVideoAd API to RewardVideoAdapter through one shared adapter. load
 * builds an AdRequest, adding the npa extra when privacy info is not accepted. On Helper's single
 * background thread it then fetches the SDK's RewardedVideoAd once, attaches videoListener and
 * loads the configured placement id. videoListener drives the ready and loading flags and sends
 * load results to the stored LoadCallback. It also sends opened, closed, rewarded and
 * left-application events to adListener. isReady queries the SDK on the UI thread and reads the
 * ready flag on other threads.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

/**
 * Process-wide singleton: it keeps the newest Context passed.
 */
public class AdmobRewardVideoAdapter extends RewardVideoAdapter {
    /**
     * Created lazily under the class lock on the first getInstance call.
     */
    private static AdmobRewardVideoAdapter instance;

    private Context context;
    private RewardedVideoAd rewardedVideoAd;
    private boolean ready = false;
    private boolean loading = false;

    private LoadCallback loadCallback;

    public static AdmobRewardVideoAdapter getInstance(Context context) {
        if (instance == null) {
            synchronized (AdmobRewardVideoAdapter.class) {
                if (instance == null) {
                    instance = new AdmobRewardVideoAdapter(context);
                }
            }
        }
        // The context is overwritten on every call, including the call that created the instance,
        // so privacy checks and destroy use whichever context was passed most recently.
        instance.context = context;
        return instance;
    }

    private AdmobRewardVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getAd() {
        return rewardedVideoAd;
    }

    @Override
    public boolean hasAd() {
        return getAd() != null;
    }

    @Override
    public String getType() {
        return AdPlatform.ADMOB.getPlatformName();
    }

    @Override
    public void load(LoadCallback callback) {
        if (affInfo == null) {
            AdLogger.debug("AdmobRewardVideoAdapter mAffInfo == null");
            return;
        }
        // Without a placement id the call returns silently, with no callback.
        if(TextUtils.isEmpty(affInfo.placementId)){
            AdLogger.debug("AdmobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        // Stored before the loading check, so a call made during an in-flight load redirects the
        // pending result to this callback.
        this.loadCallback = callback;
        // Further loads are skipped until the listener or a throwing background task clears
        // loading.
        if(loading){
            return;
        }

        Class<AdMobAdapter> adapter = AdMobAdapter.class;
        Bundle extras = new Bundle();
        extras.putBoolean("_noRefresh", true);

        // The privacy check reads the context that getInstance bound most recently.
        boolean accepted = AccessPrivacyInfoManager.isPrivacyInfoAccepted(context);
        if (!accepted) {
            extras.putString("npa", "1");
        }

        final AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(adapter, extras).build();

        ready = false;
        loading = true;

        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The RewardedVideoAd is fetched once using UPAdsSdk's context rather than the
                    // adapter's and is reused by later loads. The listener is set again on each
                    // load.
                    if (rewardedVideoAd == null) {
                        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(UPAdsSdk.getContext());
                    }
                    rewardedVideoAd.setRewardedVideoAdListener(videoListener);
                    // Marked just before loadAd; onRewardedVideoAdLoaded records the end, and a
                    // failed load records no end.
                    AdmobRewardVideoAdapter.super.markLoadStart();
                    rewardedVideoAd.loadAd(affInfo.placementId, adRequest);
                } catch (Throwable e) {
                    loading = false;
                    if (loadCallback != null) {
                        loadCallback.onError(affInfo.buildKey(), "AdmobRewardVideoAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // The UI thread asks the SDK's isLoaded; other threads use the ready flag that the
        // listener sets on load and clears on open, close and failure.
        if (Helper.isUIThread()) {
            return rewardedVideoAd != null && rewardedVideoAd.isLoaded() && SdkAvailability.isAdmobAvailable();
        } else {
            return rewardedVideoAd != null && ready && SdkAvailability.isAdmobAvailable();
        }
    }

    @Override
    public void show() {
        // Does nothing when isReady is false; the outcome arrives only through videoListener.
        if (isReady()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void destroy() {
        // Uses the latest context. Any throwable is ignored, including the one raised when no load
        // has yet created rewardedVideoAd.
        try {
            rewardedVideoAd.destroy(context);
        } catch (Throwable e) {
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    RewardedVideoAdListener videoListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // The load end is marked before ready and loading change, so the duration is recorded
            // before the caller hears onLoaded.
            AdmobRewardVideoAdapter.super.markLoadEnd();
            ready = true;
            loading = false;
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            ready = false;
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            ready = false;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onRewarded(RewardItem reward) {
            if (adListener != null) {
                adListener.onAdRewarded();
            }
        }

        // Leaving the application is reported to adListener as a click.
        @Override
        public void onRewardedVideoAdLeftApplication() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            loading = false;
            ready = false;
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "AdmobRewardVideoAdapter failed with code: " + errorCode);
            }
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };
}
