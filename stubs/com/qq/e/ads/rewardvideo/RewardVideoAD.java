/** Stand-in for the GDT (Tencent) ads SDK: rewarded video ad. Loads and shows nothing real. */

package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.StandIn;

public class RewardVideoAD {

    /** How long a cached video stays valid, on the SystemClock.elapsedRealtime() clock. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private volatile boolean cached;
    private volatile boolean shown;
    private volatile long expireTimestamp;

    /** Keeps the listener; nothing is called back before loadAD(). */
    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers onADLoad then onVideoCached on the main looper; the ad then expires VALID_MILLIS later. */
    public void loadAD() {
        // Never answers onError here; the real ad reports failed loads through it.
        StandIn.post(() -> {
            if (listener != null) {
                listener.onADLoad();
            }
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
            cached = true;
            if (listener != null) {
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** 0 until the video is cached, then the elapsedRealtime at which it expires. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /** Answers show, expose, complete, reward, then close on the main looper. Does nothing unless cached and not yet shown. */
    public void showAD() {
        if (!cached || shown) {
            return;
        }
        shown = true;
        StandIn.post(() -> {
            if (listener != null) {
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                listener.onReward();
                listener.onADClose();
            }
        });
    }
}
