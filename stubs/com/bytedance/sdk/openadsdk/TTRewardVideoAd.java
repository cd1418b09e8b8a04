/** Stand-in for the Toutiao SDK: a loaded rewarded video. Shows nothing real. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the video once. The slot names no reward, so the verified reward has amount 0 and an
     * empty name.
     */
    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardAdInteractionListener l = listener;
            if (l != null) {
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, 0, "");
                l.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean verified, int amount, String name);
    }
}
