/** Stand-in for the Facebook Audience Network SDK: banner view. Loads and shows nothing real. */

package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private volatile AdListener listener;
    private volatile boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded on the main looper. */
    public void loadAd() {
        StandIn.post(() -> {
            AdListener l = listener;
            if (!destroyed && l != null) {
                l.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
