/** Stand-in for the Amazon Mobile Ads SDK: banner view. Loads and shows nothing real. */

package com.amazon.device.ads;

import android.content.Context;
import android.view.View;

public class AdLayout extends View implements Ad {

    private final AdSize adSize;
    private volatile AdListener listener;
    private volatile boolean destroyed;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded on the main looper. */
    public void loadAd() {
        StandIn.post(() -> {
            AdListener l = listener;
            if (!destroyed && l != null) {
                l.onAdLoaded(this, new AdProperties());
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
