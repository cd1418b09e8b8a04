package com.up.ads.adapter.interstitial.inner;

public interface InnerInterstitialListener {
    void onLoaded();

    void onError(int errCode);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();
}
