/** Stand-in for the AdMob SDK (Google Mobile Ads): SDK entry point and the shared rewarded-video ad. Loads and shows nothing real. */

package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }

    /** Returns one shared instance for the process. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new SharedRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    private static final class SharedRewardedVideoAd implements RewardedVideoAd {
        private volatile RewardedVideoAdListener listener;
        private volatile boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        /** Answers onRewardedVideoAdLoaded on the main looper; isLoaded() turns true then. */
        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            loaded = false;
            StandIn.post(() -> {
                loaded = true;
                RewardedVideoAdListener l = listener;
                if (l != null) {
                    l.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /** Answers opened, started, completed, rewarded, then closed. Does nothing unless loaded. */
        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            StandIn.post(() -> {
                RewardedVideoAdListener l = listener;
                if (l != null) {
                    l.onRewardedVideoAdOpened();
                    l.onRewardedVideoStarted();
                    l.onRewardedVideoCompleted();
                    l.onRewarded(new RewardItem() {
                    });
                    l.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void destroy(Context context) {
            loaded = false;
            listener = null;
        }
    }
}
