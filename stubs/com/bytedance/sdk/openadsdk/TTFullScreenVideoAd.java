/** Stand-in for the Toutiao SDK: a loaded full-screen video. Shows nothing real. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays the video once; the listener is the one set when the show is answered. */
    public void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenVideoAdInteractionListener l = listener;
            if (l != null) {
                l.onAdShow();
                l.onVideoComplete();
                l.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
