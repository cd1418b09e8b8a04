/*
 * Base for the network banner adapters. It holds the config, ad type, click listener and
 * load-state fields that a subclass's load and SDK callbacks update. It also provides a one-minute
 * loading timeout and a validity check based on whether any load has succeeded.
 */
package com.up.ads.adapter.banner.networks;

import android.view.View;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.banner.BannerListener;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AffInfo;
import com.up.ads.adapter.common.AdType;
import com.up.ads.tool.AdLogger;

public abstract class BannerAdapter {
    protected BannerListener listener;
    protected AdType adType = AdType.BANNER;
    protected AffInfo affInfo;
    protected long requestTime;
    protected boolean loading;
    protected long lastLoadTime;

    public abstract String getPlatformName();

    public void startRequest() {
        this.requestTime = System.currentTimeMillis();
        this.loading = true;
    }

    public abstract View getView();

    /**
     * Example: a request at t=0 checked at 61,000 ms gives 61,000 > 60,000, so loading is cleared.
     * Before any request, requestTime is 0, so the check clears loading at once.
     */
    public boolean isLoading() {
        // 设置 1 分钟超时
        if (System.currentTimeMillis() - requestTime > 1 * 60 * 1000) {
            loading = false;
        }
        return loading;
    }

    public void resetLoading() {
        this.loading = false;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public void setAffInfo(AffInfo affInfo) {
        this.affInfo = affInfo;
    }

    public AffInfo getAffInfo() {
        return this.affInfo;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public abstract void load(BannerLoadCallback loadCallback);

    public abstract void destroy();

    public boolean isValid() {
        // True once any load has succeeded. No code here resets lastLoadTime, so the adapter stays
        // valid after destroy.
        boolean isValid = lastLoadTime != 0;
        AdLogger.debug("BannerAdapter isValid: " + isValid);
        return isValid;
    }

    protected int dpToPx(int dp) {
        // Density 1.5 turns 50 dp into 75 px. Density 2.75 turns 50 dp into 137.5, which rounds to
        // 138.
        return Math.round(dp * UPAdsSdk.getContext().getResources().getDisplayMetrics().density);
    }

}
