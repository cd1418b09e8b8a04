/*
 * Adapts the ByteDance ad SDK's banner to the BannerAdapter contract. load checks the app and code
 * ids in affInfo, sets up the TTAdManager and starts an asynchronous banner request. On success,
 * the returned view is centred in a new 320x50 dp RelativeLayout that getView exposes, and the
 * callback gets onLoaded. A null ad or null view counts as an error, the same as onError. The
 * inherited loading flag is cleared on every outcome, and clicks are forwarded to the inherited
 * listener.
 */
package com.up.ads.adapter.banner.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.tool.AdLogger;

public class ToutiaoBannerAdapter extends BannerAdapter {
    private Activity activity;
    private RelativeLayout bannerContainer;

    /**
     * Returns null instead of throwing for a non-Activity context, because the constructor casts
     * to Activity; callers must check the result for null.
     */
    public static ToutiaoBannerAdapter newInstance(Context ctx) {
        if (!(ctx instanceof Activity)) {
            AdLogger.error("TTBannerAdapter " + "newInstance: context is not activity", null);
            return null;
        }

        return new ToutiaoBannerAdapter(ctx);
    }

    /**
     * Calling this directly with a non-Activity context throws ClassCastException at the cast.
     */
    public ToutiaoBannerAdapter(Context ctx) {
        this.activity = (Activity) ctx;
    }

    @Override
    public String getPlatformName() {
        return AdPlatform.TOUTIAO.getPlatformName();
    }

    @Override
    public void load(BannerLoadCallback callback) {
        // A missing config returns without calling the callback, so a caller waiting on it gets
        // neither onLoaded nor onError.
        if (affInfo == null) {
            AdLogger.warn("TTBannerAdapter " + "mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.toutiaoAppId) || TextUtils.isEmpty(affInfo.toutiaoCodeId)) {
            AdLogger.warn("TTBannerAdapter " + "配置有错，请检查配置参数");
            return;
        }

        Context ctx = UPAdsSdk.getContext();
        // The manager comes from the SDK-wide context, while createAdNative below is given the
        // stored Activity.
        TTAdManager ttAdManager = TTAdManagerFactory.getInstance(ctx);
        ttAdManager.setAppId(affInfo.toutiaoAppId);
        ttAdManager.setName(ctx.getPackageName());
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);

        // The accepted image size of 640x100 has the same 6.4:1 ratio as the 320x50 dp container
        // built on success.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(affInfo.toutiaoCodeId)
                .setImageAcceptedSize(640, 100)
                .build();

        // Reached only after both config checks pass, so the early returns above never call
        // startRequest.
        startRequest();

        ttAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // The flag is cleared before the callback runs, so the caller can start another
                // load from inside onError.
                loading = false;
                if (callback != null) {
                    // 加载失败
                    callback.onError("TTBannerAdapter " + "failed with message: " + message);
                }
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A non-null ad can still yield a null view; both cases take the same error path
                // so no empty container is published.
                View bannerView = ad != null ? ad.getBannerView() : null;
                if (ad == null || bannerView == null) {
                    loading = false;
                    if (callback != null) {
                        callback.onError("TTBannerAdapter " + "failed with message: " + "load return null");
                    }
                    return;
                }

                // 设置广告互动监听回调
                ad.setSlideIntervalTime(30000); // 设置轮播时间
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }
                });

                // The banner is sized 320x50 dp, converted by dpToPx, and centred horizontally
                // inside a full container.
                int bannerW = dpToPx(320);
                int bannerH = dpToPx(50);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerW, bannerH);
                // Each successful load builds a fresh container, so getView returns only the
                // latest banner.
                bannerContainer = new RelativeLayout(UPAdsSdk.getContext());
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // 获将广告视图添加到ViewContainer中
                bannerContainer.removeAllViews();
                bannerContainer.addView(bannerView, params);

                // The time is stamped and loading cleared before onLoaded, so the callback sees
                // up-to-date state.
                lastLoadTime = System.currentTimeMillis();
                loading = false;

                if (callback != null) {
                    callback.onLoaded();
                }
            }
        });
    }

    @Override
    public View getView() {
        // Null until the first successful load.
        return bannerContainer;
    }

    @Override
    public void destroy() {
        // Only clears the flag; the container and banner view are kept, so getView still returns
        // the last banner.
        loading = false;
    }
}
