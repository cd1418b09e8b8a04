/*
 * Loads an InMobi banner and builds a new InMobiBanner on every load. load initialises the InMobi
 * SDK with affInfo.bidToken and parses the numeric placement from instanceId. It then gives the
 * banner its size and listener, marks the adapter loading and calls load. Only on success is the
 * banner wrapped in a fresh RelativeLayout container, which getView returns. Before the first
 * success getView returns null, and destroy empties and drops the container.
 */
package com.up.ads.adapter.banner.networks;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.common.AdType;
import com.up.ads.tool.AdLogger;

import java.util.Map;

public class InmobiBannerAdapter extends BannerAdapter {
    private RelativeLayout container;
    /**
     * Each load sets this and the banner listeners read it, so an earlier banner that is still
     * pending reports to the latest callback.
     */
    private BannerLoadCallback loadCallback;

    public String getPlatformName() {
        return AdPlatform.INMOBI.getPlatformName();
    }

    @Override
    public void load(BannerLoadCallback callback) {
        if (this.affInfo == null) {
            AdLogger.warn("InmobiBannerAdapter mAffInfo == null");
            return;
        }
        // An empty instanceId or the literal "0" stops the load with a warning, and the callback
        // is not told.
        if (TextUtils.isEmpty(affInfo.instanceId) || affInfo.instanceId.equals("0")) {
            AdLogger.warn("InmobiBannerAdapter 配置有错，请检查配置参数");
            return;
        }

        this.loadCallback = callback;
        long instanceId = 0;
        // "12345" parses to 12345. A value that is not a valid long, such as "12a", leaves 0, and
        // the load goes ahead with placement 0.
        try {
            instanceId = Long.parseLong(affInfo.instanceId);
        } catch (Throwable e) {
        }
        // InMobiSdk.init runs on every load, with bidToken as its account argument.
        InMobiSdk.init(UPAdsSdk.getContext(), affInfo.bidToken);
        final InMobiBanner inMobiBanner = new InMobiBanner(UPAdsSdk.getContext(), instanceId);
        inMobiBanner.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
        applyLayout(inMobiBanner);
        inMobiBanner.setListener(
                new InMobiBanner.BannerAdListener() {
                    @Override
                    public void onAdLoadSucceeded(InMobiBanner banner) {
                        // Pixel sizes follow the ad type: RECTANGLE is 300x250 dp and any other
                        // type is 320x50 dp. At density 3 a banner is 960x150 px.
                        int width = dpToPx(adType == AdType.RECTANGLE ? 300 : 320);
                        int height = dpToPx(adType == AdType.RECTANGLE ? 250 : 50);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                        // Each loaded ad gets a new container that replaces the earlier one.
                        // addView with these params replaces the bottom alignment set by
                        // applyLayout, so the banner is only centered horizontally.
                        container = new RelativeLayout(UPAdsSdk.getContext());
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        container.removeAllViews();
                        container.addView(inMobiBanner, layoutParams);
                        lastLoadTime = System.currentTimeMillis();
                        loading = false;
                        if (loadCallback != null) {
                            loadCallback.onLoaded();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(
                            InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                        loading = false;
                        if (loadCallback != null) {
                            loadCallback.onError("InmobiBannerAdapter failed with message: " + inMobiAdRequestStatus.getMessage());
                        }
                    }

                    @Override
                    public void onAdDisplayed(InMobiBanner inMobiBanner) {
                    }

                    public void onAdDismissed(InMobiBanner inMobiBanner) {
                    }

                    public void onAdInteraction(
                            InMobiBanner inMobiBanner, Map<Object, Object> map) {
                    }

                    // Leaving the application is reported to the banner listener as a click.
                    @Override
                    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                        if (listener != null) {
                            listener.onClicked();
                        }
                    }

                    @Override
                    public void onAdRewardActionCompleted(
                            InMobiBanner inMobiBanner, Map<Object, Object> map) {
                    }
                });

        startRequest();
        inMobiBanner.load();
    }

    /**
     * Sets the banner's pixel size from adType, bottom-aligned and centered, before it loads.
     * These params apply until a success adds the banner to the container with new ones.
     */
    private void applyLayout(InMobiBanner inMobiBanner) {
        int width = dpToPx(adType == AdType.RECTANGLE ? 300 : 320);
        int height = dpToPx(adType == AdType.RECTANGLE ? 250 : 50);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        inMobiBanner.setLayoutParams(layoutParams);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void destroy() {
        loading = false;
        // Only the container is released here; removeAllViews detaches the banner from it.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

}
