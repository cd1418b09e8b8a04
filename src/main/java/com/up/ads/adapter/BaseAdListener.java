package com.up.ads.adapter;

/**
 * Show-side events of an ad.
 */
public interface BaseAdListener {
    /**
     * Adapters pass these on for the ad they show; the example app prints each.
     */
    void onAdOpened();

    void onAdClicked();

    void onAdRewarded();

    void onAdClosed();
}
