/** Stand-in for the nend SDK: a rewarded video for one spot. Loads and shows nothing real. */
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NendAdRewardedVideo extends NendAdVideo {

    private final int spotId;
    private final String apiKey;
    private NendAdRewardedListener listener;
    private boolean loaded;

    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void setAdListener(NendAdRewardedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onLoaded(this);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Plays the loaded video once. */
    public void showAd(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            NendAdRewardedListener l = listener;
            if (l != null) {
                l.onShown(this);
                l.onStarted(this);
                l.onCompleted(this);
                l.onRewarded(this, new NendAdRewardItem());
                l.onClosed(this);
            }
        });
    }

    public void releaseAd() {
        loaded = false;
        listener = null;
    }
}
