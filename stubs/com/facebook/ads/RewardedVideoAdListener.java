/** Stand-in for the Facebook Audience Network SDK: listener for rewarded-video events. */

package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
