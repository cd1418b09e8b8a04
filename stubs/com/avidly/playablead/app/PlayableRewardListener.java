/** Stand-in for the Avidly Playable SDK: rewarded callbacks (the interstitial ones plus reward). */
package com.avidly.playablead.app;

public interface PlayableRewardListener extends PlayableAdListener {

    void onAdReward();

    void onAdNoReward(String reason);
}
