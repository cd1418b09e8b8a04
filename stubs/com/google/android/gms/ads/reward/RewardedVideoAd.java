/** Stand-in for the AdMob SDK (Google Mobile Ads): rewarded-video ad, obtained from MobileAds. Loads and shows nothing real. */

package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void destroy(Context context);
}
