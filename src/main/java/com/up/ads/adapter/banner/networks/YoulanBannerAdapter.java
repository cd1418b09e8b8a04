/*
 * Adapts the Youlan SDK banner to the BannerAdapter contract. load checks the client id and
 * ad-space id, stores the callback, and queues one task on Helper's single thread. That task
 * initializes AdManager if needed and then calls loadBanner, either directly or from initSuccess.
 * loadBanner configures a 320x50 dp AdBanner with a refresh time and starts it. bannerListener
 * reports ready and failed events to loadCallback and forwards clicks to the inherited listener.
 */
package com.up.ads.adapter.banner.networks;

import android.text.TextUtils;
import android.view.View;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;
import com.youlan.youlansdk.AdManager;
import com.youlan.youlansdk.listeners.AdBannerListener;
import com.youlan.youlansdk.listeners.AdManagerListener;
import com.youlan.youlansdk.views.ad.AdBanner;

public class YoulanBannerAdapter extends BannerAdapter {
    /**
     * Assigned in loadBanner before the banner is ready, so getView can return a banner whose ad
     * has not yet arrived.
     */
    private AdBanner adBanner;
    /**
     * Replaced on each load; the init listener, the task's catch block and bannerListener all
     * report to the latest value.
     */
    private BannerLoadCallback loadCallback;


    @Override
    public String getPlatformName() {
        return AdPlatform.YOULAN.getPlatformName();
    }

    @Override
    public void load(BannerLoadCallback callback) {
        // Config errors return without calling the callback, so the caller receives no outcome.
        if (affInfo == null) {
            AdLogger.warn("YoulanBannerAdapter " + "mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.youlanClientId) ||
                TextUtils.isEmpty(affInfo.youlanAdSpaceId)) {
            AdLogger.warn("YoulanBannerAdapter " + "配置有错，请检查配置参数");
            return;
        }

        this.loadCallback = callback;

        // Init and load run as one task on Helper's single thread, so load returns before the
        // request starts. Any Throwable inside is reported to the load callback as an error.
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Initialization is attempted only while AdManager reports it has not
                    // succeeded; later loads go straight to loadBanner.
                    if (!AdManager.isInitSuccess()) {
                        AdManager instance = AdManager.getInstance();
                        // The client id is set through a static call before init, and init reads
                        // it.
                        AdManager.setClientId(affInfo.youlanClientId);
                        // The load starts only from initSuccess. initFailed is reported to the
                        // load callback as an error. The listener is set before init is called, so
                        // an init that completes at once is not missed.
                        AdManager.setManagerListener(new AdManagerListener() {
                            @Override
                            public void initSuccess() {
                                loadBanner();
                            }

                            @Override
                            public void initFailed() {
                                // The loading flag is not touched here, because on this path
                                // startRequest has not yet run.
                                if (loadCallback != null) {
                                    loadCallback.onError("YoulanBannerAdapter " + "failed with message: init failed");
                                }
                            }
                        });
                        instance.init(UPAdsSdk.getContext());
                    } else {
                        loadBanner();
                    }
                } catch (Throwable e) {
                    if (loadCallback != null) {
                        loadCallback.onError("YoulanBannerAdapter " + "failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Runs either on Helper's thread or wherever the SDK delivers initSuccess; it reads affInfo at
     * that time, not at the time load was called.
     */
    private void loadBanner() {
        try {
            adBanner = new AdBanner(UPAdsSdk.getContext());
            adBanner.setSize(dpToPx(320), dpToPx(50));
            // 30 is passed as the refresh time, so the banner keeps refreshing in the same view
            // after the first ad.
            adBanner.setRefreshTime(30);
            adBanner.setAdSpaceId(affInfo.youlanAdSpaceId);
            adBanner.setListener(bannerListener);

            // If configuring the banner throws, startRequest never runs and the error goes to the
            // load callback.
            startRequest();

            // If start throws after startRequest has run, the catch block below clears loading and
            // reports the error.
            adBanner.start();
        } catch (Throwable e) {
            loading = false;
            if (loadCallback != null) {
                loadCallback.onError("YoulanBannerAdapter " + "failed with throwable: " + e.getMessage());
            }
        }
    }

    @Override
    public View getView() {
        return adBanner;
    }

    @Override
    public void destroy() {
        // Only clears the flag; adBanner is kept, so getView still returns it.
        loading = false;
    }

    AdBannerListener bannerListener = new AdBannerListener() {

        @Override
        public void onAdReady() {
            // The time is stamped and loading cleared before onLoaded, so the callback sees
            // up-to-date state.
            lastLoadTime = System.currentTimeMillis();
            loading = false;
            if (loadCallback != null) {
                loadCallback.onLoaded();
            }
        }

        @Override
        public void failed(String message) {
            // The flag is cleared before reporting, so the caller can retry from inside onError.
            loading = false;
            if (loadCallback != null) {
                loadCallback.onError("YoulanBannerAdapter " + "failed with message: " + message);
            }
        }

        @Override
        public void closed() {
        }

        @Override
        public void browserClosed() {
        }

        @Override
        public void onClick() {
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public void onRefresh() {
        }
    };
}
