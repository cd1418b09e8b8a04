package com.up.ads.manager.load;

/**
 * Load result. Adapters pass their config key (AdConfig2.buildKey()), LoadManager passes the
 * AdConfig2 itself.
 */
public interface LoadCallback {
    /**
     * adKey is a String key or an AdConfig2, depending on the caller.
     */
    void onLoaded(Object adKey);

    void onError(Object adKey, String error);

    void onBidded(Object adKey, double ecpm);
}
