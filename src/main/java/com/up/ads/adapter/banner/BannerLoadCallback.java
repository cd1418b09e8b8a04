package com.up.ads.adapter.banner;

public interface BannerLoadCallback {
    void onLoaded();

    /**
     * An error comes as a message string, unlike the integer codes of the inner interstitial.
     */
    void onError(String message);
}
