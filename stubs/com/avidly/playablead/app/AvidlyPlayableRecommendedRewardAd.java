/** Stand-in for the Avidly Playable SDK: a recommended rewarded ad. Loads and shows nothing real. */
package com.avidly.playablead.app;

public class AvidlyPlayableRecommendedRewardAd extends StandInAd {

    AvidlyPlayableRecommendedRewardAd() {
    }

    public void setAdListener(PlayableRewardListener listener) {
        listen(listener);
    }
}
