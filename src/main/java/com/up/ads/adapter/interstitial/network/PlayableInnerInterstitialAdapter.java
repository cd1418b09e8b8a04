/*
 * Adapts the playable recommended interstitial ad to BaseInterstitialAdapter. load checks affInfo,
 * stores loadCallback and hands initAndLoad to Helper.addToSingleThread. initAndLoad initializes
 * the SDK with affInfo.appKey and starts a load on an ad object that is created once and then
 * reused. listener reports load results to loadCallback with affInfo.buildKey() and forwards
 * click, close and display to adListener. destroy detaches and drops the ad, so the next load
 * creates a new one.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.avidly.playablead.app.AvidlyPlayableRecommendedAd;
import com.avidly.playablead.app.AvidlyPlayableRecommendedInterstitialAd;
import com.avidly.playablead.app.PlayableAdListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

public class PlayableInnerInterstitialAdapter extends BaseInterstitialAdapter {

    private AvidlyPlayableRecommendedInterstitialAd ad;
    private LoadCallback loadCallback;

    /**
     * Accepts any Context and keeps none of it; the SDK is given UPAdsSdk.getContext() instead.
     */
    public static PlayableInnerInterstitialAdapter create(Context context) {
        return new PlayableInnerInterstitialAdapter(context);
    }

    private PlayableInnerInterstitialAdapter(Context context) {

    }

    @Override
    public String getType() {
        return AdPlatform.PLAYABLEADS_INNER.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        if(affInfo == null) {
            AdLogger.warn("PlayableInnerInterstitialAdapter mAffInfo == null");
            return;
        }

        // Without affInfo.appKey load returns without notifying loadCallback.
        if (TextUtils.isEmpty(affInfo.appKey)) {
            AdLogger.warn("PlayableInnerInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = loadCallback;
        // Any Throwable from initAndLoad, such as one from SDK init, is caught inside the Runnable
        // and reported as onError with its message.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {

                try {
                    initAndLoad();
                } catch (Throwable e) {
                    if (PlayableInnerInterstitialAdapter.this.loadCallback != null) {
                        PlayableInnerInterstitialAdapter.this.loadCallback.onError(affInfo.buildKey(), "PlayableInnerInterstitialAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    private void initAndLoad() {
        // init is called on every load, not only the first.
        AvidlyPlayableRecommendedAd.init(UPAdsSdk.getContext(), affInfo.appKey, UPAdsSdk.sIsIpForeign);
        // Created only when missing, so repeated loads reuse one ad. The listener is set again
        // each time because destroy clears it.
        if (ad == null) {
            ad = AvidlyPlayableRecommendedAd.newIlAd();
        }
        ad.setAdListener(listener);
        ad.load();
    }

    /**
     * loadCallback is read when the event fires, so it is the callback from the most recent load
     * call.
     */
    PlayableAdListener listener = new PlayableAdListener() {
        @Override
        public void onAdLoaded() {
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onAdLoadFailed() {
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "PlayableInnerInterstitialAdapter failed ");
            }
        }

        @Override
        public void onAdClicked() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdDisplayed() {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }
    };

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public boolean isReady() {
        // Needs an ad object, the ad's own readiness and SdkAvailability; before any load or after
        // destroy it is false.
        return ad != null && ad.isReady() && SdkAvailability.isPlayableInnerAdsAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            ad.show();
        }
    }

    @Override
    public void destroy() {
        // Dropping the ad here makes initAndLoad build a fresh one on the next load.
        if (ad != null) {
            ad.setAdListener(null);
            ad = null;
        }
    }

}
