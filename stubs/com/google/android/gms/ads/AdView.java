/** Stand-in for the AdMob SDK (Google Mobile Ads): banner view. Loads and shows nothing real. */

package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private volatile AdListener adListener;
    private volatile boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers onAdLoaded on the main looper. */
    public void loadAd(AdRequest request) {
        StandIn.post(() -> {
            AdListener listener = adListener;
            if (!destroyed && listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
