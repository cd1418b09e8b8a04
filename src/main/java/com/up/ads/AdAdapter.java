package com.up.ads;

import com.up.ads.adapter.common.AdType;
import com.up.ads.manager.load.LoadCallback;

/**
 * 广告平台适配器: what every interstitial and reward video adapter does.
 */
public interface AdAdapter {
    AdType getAdType();

    String getType();

    boolean isReady();

    /**
     * The outcome of a load is reported through the callback, not returned.
     */
    void load(LoadCallback callback);

    void show();

    void destroy();

    void recycleForPreload();

    void restoreForPreload();
}
