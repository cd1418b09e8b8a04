/** Stand-in for the Appnext SDK: rewarded video. Loads and shows nothing real. */

package com.appnext.ads.fullscreen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class RewardedVideo {

    private final String placementId;
    private volatile OnAdLoaded onAdLoaded;
    private volatile OnAdError onAdError;
    private volatile OnAdOpened onAdOpened;
    private volatile OnAdClicked onAdClicked;
    private volatile OnAdClosed onAdClosed;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public RewardedVideo(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        this.onAdLoaded = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        this.onAdError = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        this.onAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        this.onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        this.onAdClosed = callback;
    }

    /** Answers adLoaded(placementId) on the main looper; isAdLoaded() turns true then. */
    public void loadAd() {
        loaded = false;
        post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            OnAdLoaded callback = onAdLoaded;
            if (callback != null) {
                callback.adLoaded(placementId);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Answers adOpened then onAdClosed on the main looper. Does nothing unless loaded. */
    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(() -> {
            OnAdOpened opened = onAdOpened;
            if (opened != null) {
                opened.adOpened();
            }
            OnAdClosed closed = onAdClosed;
            if (closed != null) {
                closed.onAdClosed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** Runs the callback later on the main looper, never inside the caller's own call. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
