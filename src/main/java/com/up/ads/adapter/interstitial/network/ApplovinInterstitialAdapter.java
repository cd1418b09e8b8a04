/*
 * Wraps the AppLovin interstitial. load sets user consent, gets an SDK instance from the
 * configured key or the key found through the context, and builds the ad dialog with its display
 * and click listeners once. It then asks the ad service for the next interstitial, by zone when
 * one is configured. A received ad is kept in ad, and show hands it to the dialog to render. Load
 * results go to the LoadCallback saved by the latest load; display, hide and click events go to
 * adListener.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

public class ApplovinInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Built on the first load that gets an SDK, then reused; show renders through it.
     */
    private AppLovinInterstitialAdDialog adDialog;
    /**
     * Kept from create and used for consent, key lookup, the SDK instance and the dialog.
     */
    private Context context;
    /**
     * Zone of the latest load; when it is empty, an interstitial with no zone is requested.
     */
    private String zoneId;
    /**
     * Last ad received by a load; isReady needs it, and only destroy sets it back to null.
     */
    private AppLovinAd ad;
    private LoadCallback loadCallback;

    public static ApplovinInterstitialAdapter create(Context context) {
        return new ApplovinInterstitialAdapter(context);
    }
    private ApplovinInterstitialAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.APPLOVIN.getPlatformName();
    }

    @Override
    public void load(final LoadCallback callback) {
        // Unlike the other adapters, an empty key does not stop the load here.
        if (null == affInfo) {
            AdLogger.warn("ApplovinInterstitialAdapter mAffInfo == null");
            return;
        }
        loadCallback = callback;

        // Consent follows privacy acceptance and is set on every load, before the SDK instance is
        // fetched.
        AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context), context);

        String applovinKey = affInfo.sdkKey;
        // An empty sdkKey falls back to the key AppLovinSdkUtils retrieves from the context.
        if (TextUtils.isEmpty(applovinKey)) {
            applovinKey = AppLovinSdkUtils.retrieveSdkKey(context);
        }
        AppLovinSdk sdk = AppLovinSdk.getInstance(applovinKey, new AppLovinSdkSettings(), context);

        // If no SDK instance comes back, the load fails at once with an error to the callback.
        if (null != sdk) {
            // The dialog and its listeners are created only once per adapter, not once per load.
            if (null == adDialog) {
                adDialog = AppLovinInterstitialAd.create(sdk, context);
                adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        if (adListener != null) {
                            adListener.onAdOpened();
                        }
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                });
                adDialog.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }
                });
            }

            zoneId = affInfo.zoneId;
            if (TextUtils.isEmpty(zoneId)) {
                sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // With no zone asked for, the ad received is this load's ad.
                        ad = appLovinAd;
                        if (null != loadCallback) {
                            loadCallback.onLoaded(affInfo.buildKey());
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        if (null != loadCallback) {
                            loadCallback.onError(affInfo.buildKey(), "ApplovinInterstitialAdapter failed  with code: " + errorCode);
                        }
                    }
                });
            } else {
                sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // In a zone load the ad is kept only when its zone id equals the zone
                        // asked for; any other ad is ignored and no callback is made.
                        if (!TextUtils.isEmpty(zoneId) && appLovinAd.getZoneId().equals(zoneId)) {
                            ad = appLovinAd;
                            if (null != loadCallback) {
                                loadCallback.onLoaded(affInfo.buildKey());
                            }
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        if (null != loadCallback) {
                            loadCallback.onError(affInfo.buildKey(), "ApplovinInterstitialAdapter failed  with code: " + errorCode);
                        }
                    }
                });
            }
        } else {
            if(null != loadCallback){
                loadCallback.onError(affInfo.buildKey(), "ApplovinInterstitialAdapter failed  with message: sdk is null");
            }
        }
    }

    @Override
    public boolean isReady() {
        // Ready needs a dialog, a received ad and an available SDK.
        return adDialog != null && ad != null  && SdkAvailability.isAppLovinAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            // The stored ad is passed in explicitly, so the dialog renders exactly the ad this
            // adapter loaded.
            adDialog.showAndRender(ad);
        }
    }

    @Override
    public void destroy() {
        if (null != adDialog) {
            adDialog.setAdClickListener(null);
            adDialog.setAdDisplayListener(null);
            adDialog = null;
        }
        // ad is cleared even when no dialog was ever built.
        ad = null;
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
