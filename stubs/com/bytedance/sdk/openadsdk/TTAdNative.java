/** Stand-in for the Toutiao SDK: loads ads, each answered with a new ad posted to the main looper. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Never answers onError in this stub, though the real SDK reports failed loads through it.
 */
public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Hands over the ad first, then reports its video cached. */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInteractionAdLoad(new TTInteractionAd()));
    }

    /** Hands over the ad first, then reports its video cached. */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onBannerAdLoad(new TTBannerAd(context)));
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface InteractionAdListener {

        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface FullScreenVideoAdListener {

        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface BannerAdListener {

        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }
}
