/** Stand-in for the Avidly Playable SDK: interstitial callbacks. */
package com.avidly.playablead.app;

public interface PlayableAdListener {

    void onAdLoaded();

    void onAdLoadFailed();

    void onAdClicked();

    void onAdClosed();

    void onAdDisplayed();
}
