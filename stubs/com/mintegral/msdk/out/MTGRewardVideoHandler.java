/** Stand-in for the Mintegral SDK: a rewarded video for one unit id. Loads and shows nothing real. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {

    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds here; the real handler can answer onVideoLoadFail.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays the loaded video once; the close reports a complete view of the given reward id. */
    public void show(String rewardId) {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardVideoListener l = listener;
            if (l != null) {
                l.onAdShow();
                l.onAdClose(true, rewardId, 1f);
            }
        });
    }
}
