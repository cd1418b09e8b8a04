/** Stand-in for the Avidly Playable SDK: a recommended interstitial. Loads and shows nothing real. */
package com.avidly.playablead.app;

public class AvidlyPlayableRecommendedInterstitialAd extends StandInAd {

    AvidlyPlayableRecommendedInterstitialAd() {
    }

    public void setAdListener(PlayableAdListener listener) {
        listen(listener);
    }
}
