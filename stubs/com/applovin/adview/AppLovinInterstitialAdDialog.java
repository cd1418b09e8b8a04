/** Stand-in for the AppLovin SDK: interstitial dialog that shows a loaded ad. Shows nothing real. */

package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.StandIn;

public class AppLovinInterstitialAdDialog {

    private volatile AppLovinAdDisplayListener displayListener;
    private volatile AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setAdClickListener(AppLovinAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Answers adDisplayed then adHidden on the main looper. */
    public void showAndRender(final AppLovinAd ad) {
        if (ad == null) {
            return;
        }
        StandIn.post(() -> {
            AppLovinAdDisplayListener l = displayListener;
            if (l != null) {
                l.adDisplayed(ad);
                l.adHidden(ad);
            }
        });
    }
}
