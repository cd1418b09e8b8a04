/** Stand-in for the Avidly Playable SDK: the app's rewarded ad. Loads and shows nothing real. */
package com.avidly.playablead.app;

import android.content.Context;

public class AvidlyPlayableRewardAd extends StandInAd {

    private static AvidlyPlayableRewardAd instance;

    private boolean debug;

    private AvidlyPlayableRewardAd() {
    }

    /** The one rewarded ad; the app key and region flag change nothing in the stand-in. */
    public static synchronized AvidlyPlayableRewardAd getInstance(Context context, String appKey,
                                                                  boolean isForeign) {
        if (instance == null) {
            instance = new AvidlyPlayableRewardAd();
        }
        return instance;
    }

    public void setAdListener(PlayableRewardListener listener) {
        listen(listener);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void destroy() {
        release();
    }
}
