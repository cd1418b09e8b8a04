package com.up.ads.adapter.common;

/**
 * 广告类型。name() is part of config keys (AdType + "_" + placement name), so the names stay.
 */
public enum AdType {
    BANNER,
    RECTANGLE,
    INTERSTITIAL,
    /**
     * This is the one type for which AdAdapterFactory gives reward video adapters.
     */
    REWARDVIDEO,
    EXIT
}
