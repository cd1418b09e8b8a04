/** Stand-in for the AdMob SDK (Google Mobile Ads): rewarded ad of the newer API. Loads and shows nothing real. */

package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

public class RewardedAd {

    /** Error code given to onRewardedAdFailedToShow when no ad is loaded. */
    private static final int ERROR_NOT_READY = 1;

    private final String adUnitId;
    private volatile boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers onRewardedAdLoaded on the main looper; isLoaded() turns true then. */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        loaded = false;
        StandIn.post(() -> {
            loaded = true;
            if (callback != null) {
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Answers onRewardedAdOpened then onRewardedAdClosed, or onRewardedAdFailedToShow when nothing is loaded. */
    public void show(Activity activity, final RewardedAdCallback callback) {
        final boolean wasLoaded = loaded;
        loaded = false;
        StandIn.post(() -> {
            if (callback == null) {
                return;
            }
            if (wasLoaded) {
                callback.onRewardedAdOpened();
                callback.onRewardedAdClosed();
            } else {
                callback.onRewardedAdFailedToShow(ERROR_NOT_READY);
            }
        });
    }

    public void destroy() {
        loaded = false;
    }
}
