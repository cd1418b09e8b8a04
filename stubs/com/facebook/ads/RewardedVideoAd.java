/** Stand-in for the Facebook Audience Network SDK: rewarded video ad. Loads and shows nothing real. */

package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
    }

    /** Impression (the opening), completed, then closed. */
    @Override
    void played(RewardedVideoAdListener listener) {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
