/** Stand-in for the VK myTarget SDK: a full-screen ad for one slot. Loads and shows nothing real. */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final int slotId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always answers onLoad here; the real ad answers onNoAd when nothing fills.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onLoad(this);
            }
        });
    }

    /** Shows the loaded ad once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onDisplay(this);
                l.onVideoCompleted(this);
                l.onDismiss(this);
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    public interface InterstitialAdListener {

        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onClick(InterstitialAd ad);
    }
}
