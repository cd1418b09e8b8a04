/*
 * Adapts the playable interstitial ad to BaseInterstitialAdapter. Each load validates
 * affInfo.appKey, builds a new ad on the application context, attaches listener and starts loading
 * on the caller's thread. listener reports load results to loadCallback with affInfo.buildKey()
 * and forwards click, close and display to adListener. show passes affInfo.a to the ad before
 * showing, and destroy detaches, destroys and drops the ad.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.avidly.playablead.app.AvidlyPlayableInterstitialAd;
import com.avidly.playablead.app.PlayableAdListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;

public class PlayableInterstitialAdapter extends BaseInterstitialAdapter {

    private AvidlyPlayableInterstitialAd ad;
    private LoadCallback loadCallback;

    /**
     * Accepts any Context and keeps none of it; the ad is built with UPAdsSdk.getContext().
     */
    public static PlayableInterstitialAdapter create(Context context) {
        return new PlayableInterstitialAdapter(context);
    }

    private PlayableInterstitialAdapter(Context context) {

    }

    @Override
    public String getType() {
        return AdPlatform.PLAYABLEADS.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        if(affInfo == null) {
            AdLogger.warn("PlayableInterstitialAdapter mAffInfo == null");
            return;
        }
        // Without affInfo.appKey load returns without notifying loadCallback.
        if (TextUtils.isEmpty(affInfo.appKey)) {
            AdLogger.warn("PlayableInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = loadCallback;

        // Each load builds a new ad and replaces the field, so isReady and show refer only to the
        // latest request.
        ad = new AvidlyPlayableInterstitialAd(UPAdsSdk.getContext(), affInfo.appKey, UPAdsSdk.sIsIpForeign);
        ad.setAdListener(listener);
        ad.load();
    }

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
                loadCallback.onError(affInfo.buildKey(), "PlayableInterstitialAdapter failed ");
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
        return ad != null && ad.isReady() && SdkAvailability.isPlayableAdsAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            // affInfo.a is passed to setCpApId just before each show, not at load time.
            ad.setCpApId(affInfo.a);
            ad.show();
        }
    }

    @Override
    public void destroy() {
        // The listener is detached before destroy, so events from the released ad do not reach
        // adListener.
        if (ad != null) {
            ad.setAdListener(null);
            ad.destroy();
            ad = null;
        }
    }
}
