/** Stand-in for the Facebook Audience Network SDK: an ad (AdView, InterstitialAd or RewardedVideoAd), as passed to listeners. */

package com.facebook.ads;

public interface Ad {
}
