/** Stand-in for the Toutiao SDK: a loaded interaction (interstitial) ad. Shows nothing real. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTInteractionAd {

    private AdInteractionListener listener;
    private boolean shown;

    TTInteractionAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad once; the listener is the one set when the show is answered. */
    public void showInteractionAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdInteractionListener l = listener;
            if (l != null) {
                l.onAdShow();
                l.onAdDismiss();
            }
        });
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
