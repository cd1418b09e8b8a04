/** Stand-in for the MobPower SDK: a rewarded video for one placement. Loads and shows nothing real. */
package com.mobpower.video.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VideoAd {

    private final String placementId;
    private VideoConfig config;
    private VideoAdListener listener;
    private boolean ready;

    public VideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setConfig(VideoConfig config) {
        this.config = config;
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds here; the real ad can answer onAdError.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isVideoAdReady() {
        return ready;
    }

    /** Plays the loaded video once. */
    public void playVideoAd() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            VideoAdListener l = listener;
            if (l != null) {
                l.onAdVideoStart();
                l.onAdVideoComplete();
                l.onAdClose(new VideoAdResult());
            }
        });
    }
}
