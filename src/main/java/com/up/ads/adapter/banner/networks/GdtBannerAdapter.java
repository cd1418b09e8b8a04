/*
 * Loads a GDT banner into a BannerView tied to an Activity. create checks that the context is an
 * Activity and returns null otherwise. The constructor casts without checking, so it throws
 * ClassCastException for any other context. The first load that has both appId and instanceId
 * builds the view with a refresh interval and a listener. Each load then stores its callback,
 * marks the adapter loading and calls loadAD.
 */
package com.up.ads.adapter.banner.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.tool.AdLogger;

public class GdtBannerAdapter extends BannerAdapter {
    private BannerView bannerView;
    /**
     * The Activity is held for the adapter's whole lifetime, and the view is created on it.
     */
    private Activity activity;
    private BannerLoadCallback loadCallback;

    public GdtBannerAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static GdtBannerAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.error("GdtBannerAdapter newInstance: context is not activity", null);
            return null;
        }

        return new GdtBannerAdapter(context);
    }

    @Override
    public void load(BannerLoadCallback callback) {
        if (affInfo == null) {
            AdLogger.warn("GdtBannerAdapter mAffInfo == null");
            return;
        }
        // Both appId and instanceId are required. If either is empty, the load stops with a
        // warning and the callback is never told.
        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.instanceId)) {
            AdLogger.warn("GdtBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        // The view and its listener are made only on the first load. The listener reports to the
        // callback of the latest load.
        this.loadCallback = callback;
        if (bannerView == null) {
            // appId and instanceId are read only here, so later config changes take effect only
            // after destroy clears the view.
            bannerView = new BannerView(activity, ADSize.BANNER, affInfo.appId, affInfo.instanceId);
            bannerView.setRefresh(30);
            bannerView.setADListener(
                    new AbstractBannerADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            loading = false;
                            if (loadCallback != null) {
                                loadCallback.onError("GdtBannerAdapter failed with message: " + adError.getErrorMsg());
                            }
                        }

                        @Override
                        public void onADReceiv() {
                            // isValid checks lastLoadTime, so one received ad keeps the adapter
                            // valid from then on.
                            lastLoadTime = System.currentTimeMillis();
                            loading = false;
                            if (loadCallback != null) {
                                loadCallback.onLoaded();
                            }
                        }

                        @Override
                        public void onADClicked() {
                            if (listener != null) {
                                listener.onClicked();
                            }
                        }
                    });
        }
        // loading is set before loadAD, so a result that arrives during the call is not
        // overwritten by this line afterwards.
        startRequest();
        bannerView.loadAD();
    }

    @Override
    public String getPlatformName() {
        return AdPlatform.GDT.getPlatformName();
    }

    @Override
    public View getView() {
        return bannerView;
    }

    /**
     * Destroys the view, which stops its refresh, and clears the reference, so getView returns null
     * and the next load builds a new view.
     */
    @Override
    public void destroy() {
        loading = false;
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

}
