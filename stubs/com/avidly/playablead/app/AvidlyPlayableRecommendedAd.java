/** Stand-in for the Avidly Playable SDK: entry point for recommended ads. Initialises nothing real. */
package com.avidly.playablead.app;

import android.content.Context;

public class AvidlyPlayableRecommendedAd {

    /** Nothing to start: the stand-in's ads work without it. */
    public static void init(Context context, String appKey, boolean isForeign) {
    }

    public static AvidlyPlayableRecommendedRewardAd newRdAd() {
        return new AvidlyPlayableRecommendedRewardAd();
    }

    public static AvidlyPlayableRecommendedInterstitialAd newIlAd() {
        return new AvidlyPlayableRecommendedInterstitialAd();
    }
}
