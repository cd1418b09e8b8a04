/** Stand-in for the Avidly Playable SDK: a playable interstitial. Loads and shows nothing real. */
package com.avidly.playablead.app;

import android.content.Context;

public class AvidlyPlayableInterstitialAd extends StandInAd {

    private String cpApId;

    public AvidlyPlayableInterstitialAd(Context context, String appKey, boolean isForeign) {
    }

    public void setAdListener(PlayableAdListener listener) {
        listen(listener);
    }

    public void setCpApId(String cpApId) {
        this.cpApId = cpApId;
    }

    public void destroy() {
        release();
    }
}
