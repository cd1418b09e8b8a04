package com.up.ads.adapter.banner;

/**
 * A banner's listener is told only about clicks.
 */
public interface BannerListener {
    void onClicked();
}
