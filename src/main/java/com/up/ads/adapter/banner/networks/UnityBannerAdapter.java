/*
 * Adapts Unity banners to the BannerAdapter contract. If Unity services are not yet initialized,
 * load starts UnityMonetization initialization and defers the banner request to
 * monetizationListener. The waitingForInit flag makes sure only one deferred request is issued.
 * Once services are ready, the request goes straight to the static UnityBanners API.
 * bannerListener wraps the loaded view in nested 320x50 dp layouts and reports every outcome to
 * the stored loadCallback. destroy detaches the listener and clears the container.
 */
package com.up.ads.adapter.banner.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.tool.AdLogger;

public class UnityBannerAdapter extends BannerAdapter {
    private Activity activity;
    /**
     * Null until onUnityBannerLoaded fires; destroy sets it back to null.
     */
    private RelativeLayout bannerContainer;
    /**
     * True from the start of initialize until the first onPlacementContentReady or services error.
     * This limits a deferred load to a single request.
     */
    private boolean waitingForInit;
    /**
     * Holds the callback from the latest load; all asynchronous outcomes report here, so a second
     * load before the first finishes redirects the first one's result.
     */
    private BannerLoadCallback loadCallback;

    public static UnityBannerAdapter newInstance(Context ctx) {
        if (!(ctx instanceof Activity)) {
            AdLogger.error("UnityBannerAdapter " + "newInstance: context is not activity", null);
            return null;
        }

        return new UnityBannerAdapter(ctx);
    }

    public UnityBannerAdapter(Context ctx) {
        this.activity = (Activity) ctx;
    }

    @Override
    public String getPlatformName() {
        return AdPlatform.UNITY.getPlatformName();
    }

    @Override
    public void load(BannerLoadCallback callback) {
        if (affInfo == null) {
            AdLogger.warn("UnityBannerAdapter " + "mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.key) || TextUtils.isEmpty(affInfo.unityPlacementId)) {
            AdLogger.warn("UnityBannerAdapter " + "配置有错，请检查配置参数");
            return;
        }

        // Stored before branching because both the deferred path and the direct path report
        // through the listeners, not through the callback argument.
        this.loadCallback = callback;

        if (!UnityServices.isInitialized()) {
            // Set before initialize is called, so a ready callback that fires during the call
            // still finds the flag raised.
            waitingForInit = true;

            UnityMonetization.initialize(activity, affInfo.key, monetizationListener, false);
        } else {
            // On the direct path, startRequest runs here; on the deferred path it runs in
            // onPlacementContentReady instead.
            startRequest();

            UnityServices.setDebugMode(false);
            // The listener is registered before loadBanner so the loaded, unloaded and error
            // events reach this adapter.
            UnityBanners.setBannerListener(bannerListener);
            UnityBanners.loadBanner(activity, affInfo.unityPlacementId);
        }
    }

    @Override
    public View getView() {
        return bannerContainer;
    }

    @Override
    public void destroy() {
        // Teardown swallows any Throwable so destroy never throws to the caller. A loaded banner is
        // destroyed and the listener unset. Afterwards getView returns null.
        try {
            loading = false;

            // A non-null container means a banner has loaded, and only then is the static listener
            // detached and UnityBanners destroyed; otherwise only the flag is cleared.
            if (bannerContainer != null) {
                UnityBanners.setBannerListener(null);
                UnityBanners.destroy();
                bannerContainer.removeAllViews();
                bannerContainer = null;
            }
        } catch (Throwable ignore) {
        }
    }

    IUnityMonetizationListener monetizationListener = new IUnityMonetizationListener() {
        @Override
        public void onPlacementContentReady(final String placementId, final PlacementContent placementContent) {
            AdLogger.info("UnityBannerAdapter " + "onPlacementContentReady: " + placementId);

            // Ready events can arrive for several placements; the flag lets only the first one
            // start the banner. For example, two ready events after one load produce a single
            // loadBanner call.
            if (waitingForInit) {
                waitingForInit = false;

                startRequest();

                UnityBanners.setBannerListener(bannerListener);
                UnityBanners.loadBanner(activity, affInfo.unityPlacementId);
            }
        }

        @Override
        public void onPlacementContentStateChange(final String placementId, final PlacementContent placementContent, final UnityMonetization.PlacementContentState previousState, final UnityMonetization.PlacementContentState newState) {

        }

        @Override
        public void onUnityServicesError(final UnityServices.UnityServicesError unityServicesError, final String message) {
            // A load waiting for init gets the error.
            if (waitingForInit) {
                // The flag is cleared so a later ready event cannot start a request for a load
                // that has already failed.
                waitingForInit = false;
                if (loadCallback != null) {
                    loadCallback.onError("UnityBannerAdapter " + "Error with message: " + message);
                }
            }
        }
    };

    IUnityBannerListener bannerListener = new IUnityBannerListener() {

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            AdLogger.info("UnityBannerAdapter " + "onUnityBannerLoaded: " + placementId);

            // The same params object, 320x50 dp and centred horizontally, is applied to both
            // layers: the SDK view inside innerLayout, and innerLayout inside bannerContainer.
            int bannerW = dpToPx(320);
            int bannerH = dpToPx(50);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerW, bannerH);
            RelativeLayout innerLayout = new RelativeLayout(UPAdsSdk.getContext());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            innerLayout.removeAllViews();
            innerLayout.addView(view, params);

            // A new outer container is built on each load event, replacing the one that getView
            // returned before.
            bannerContainer = new RelativeLayout(UPAdsSdk.getContext());
            bannerContainer.removeAllViews();
            bannerContainer.addView(innerLayout, params);
            loading = false;
            lastLoadTime = System.currentTimeMillis();

            if (loadCallback != null) {
                loadCallback.onLoaded();
            }
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // Reported as an error even after an earlier onLoaded, so one load can deliver
            // onLoaded followed by onError.
            loading = false;
            if (loadCallback != null) {
                loadCallback.onError("UnityBannerAdapter " + "Unloaded with placementId: " + placementId);
            }
        }

        @Override
        public void onUnityBannerShow(String placementId) {

        }

        @Override
        public void onUnityBannerClick(String placementId) {
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public void onUnityBannerHide(String placementId) {

        }

        @Override
        public void onUnityBannerError(String message) {
            loading = false;
            if (loadCallback != null) {
                loadCallback.onError("UnityBannerAdapter " + "Error with placementId: " + message);
            }
        }
    };
}
