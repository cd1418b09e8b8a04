/*
 * Adapts the InMobi interstitial SDK to the interstitial adapter contract. load checks accountId
 * and placementId, keeps the callback and runs loadInMobi on Helper's single thread. There the
 * placement is parsed as a number, the SDK is initialised with the account, and a new interstitial
 * is built and loaded. The listener reports load success and failure to the stored callback.
 * Display, dismissal and leaving the app reach adListener as opened, closed and clicked; other SDK
 * events are ignored. isReady and show defer to the interstitial object.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

import java.util.Map;

public class InmobiInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Interstitial of the latest load; null before any load and after destroy.
     */
    private InMobiInterstitial inMobiInterstitial;
    /**
     * Callback of the latest load, read by the listener when the SDK reports the result.
     */
    private LoadCallback loadCallback;

    public static InmobiInterstitialAdapter create(Context context) {
        return new InmobiInterstitialAdapter(context);
    }

    private InmobiInterstitialAdapter(Context context) {
    }

    @Override
    public String getType() {
        return AdPlatform.INMOBI.getPlatformName();
    }

    @Override
    public void load(final LoadCallback callback) {
        if (null == affInfo) {
            AdLogger.error("InmobiInterstitialAdapter mAffInfo == null");
            return;
        }
        // Both ids are required; otherwise the load logs and returns without calling the callback.
        if (TextUtils.isEmpty(affInfo.accountId) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.error("InmobiInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;

        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadInMobi();
                } catch (Throwable e) {
                    if (null != loadCallback) {
                        loadCallback.onError(affInfo.buildKey(), "InmobiInterstitialAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    private void loadInMobi() {
        // A placementId that is not a valid number fails the load.
        long placementId = 0;
        try {
            // For example "1234" gives 1234, while "12ab" throws and the error is reported under
            // affInfo.buildKey() before the SDK is touched.
            placementId = Long.parseLong(affInfo.placementId);
        } catch (Throwable e) {
            if (null != loadCallback) {
                loadCallback.onError(affInfo.buildKey(), "InmobiInterstitialAdapter failed with throwable: " + e.getMessage());
            }
            return;
        }
        // The SDK is initialised with the account on every load, before the interstitial is built.
        InMobiSdk.init(UPAdsSdk.getContext(), affInfo.accountId);
        // Each load builds a new interstitial that replaces the previous one; the listener is
        // attached at construction.
        inMobiInterstitial = new InMobiInterstitial(UPAdsSdk.getContext(), placementId, interstitialListener);
        inMobiInterstitial.load();
    }

    InMobiInterstitial.InterstitialAdListener2 interstitialListener = new InMobiInterstitial.InterstitialAdListener2() {
        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (null != loadCallback) {
                loadCallback.onError(affInfo.buildKey(), "InmobiInterstitialAdapter failed with message: " + inMobiAdRequestStatus.getMessage());
            }
        }

        // Success is reported from onAdLoadSucceeded only, so nothing happens on this earlier
        // event.
        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            if (null != loadCallback) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            if (null != adListener) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            if (null != adListener) {
                adListener.onAdClosed();
            }
        }

        // Leaving the application is reported as a click.
        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            if (null != adListener) {
                adListener.onAdClicked();
            }
        }
    };

    @Override
    public boolean isReady() {
        // Ready only while an interstitial exists and the SDK says it can be shown.
        return (null != inMobiInterstitial) && inMobiInterstitial.isReady();
    }

    @Override
    public void show() {
        if (!isReady())
            return;
        inMobiInterstitial.show();
    }

    @Override
    public void destroy() {
        // Detaching the listener stops later SDK events from reaching this adapter; dropping the
        // reference makes isReady false.
        if (null != inMobiInterstitial) {
            inMobiInterstitial.setInterstitialAdListener(null);
            inMobiInterstitial = null;
        }
    }

    /**
     * No preload state is kept, so recycling and restoring do nothing here.
     */
    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
