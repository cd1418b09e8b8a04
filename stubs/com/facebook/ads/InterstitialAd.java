/** Stand-in for the Facebook Audience Network SDK: interstitial ad. Loads and shows nothing real. */

package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
    }

    /** Displayed, impression, then dismissed. */
    @Override
    void played(InterstitialAdListener listener) {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
