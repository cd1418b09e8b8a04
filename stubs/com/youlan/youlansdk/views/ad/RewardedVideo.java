/** Stand-in for the Youlan SDK: a rewarded video for one ad space. Loads and shows nothing real. */
package com.youlan.youlansdk.views.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youlan.youlansdk.listeners.RewardedVideoListener;

public class RewardedVideo {

    private int width;
    private int height;
    private int minDuration;
    private int maxDuration;
    private String adSpaceId;
    private RewardedVideoListener listener;
    private boolean ready;

    public RewardedVideo(Context context) {
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMnd(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setMxd(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public void setListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdReady();
            }
        });
    }

    /** Plays the ready video once, unmuted, as the first video. */
    public void showAdActivity() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoListener l = listener;
            if (l != null) {
                l.onPlayStarted(0, false);
                l.finished();
                l.wasSuccessfulView();
                l.closed();
            }
        });
    }
}
