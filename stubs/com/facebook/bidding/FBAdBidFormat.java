/** Stand-in for the Facebook Audience Network bidding kit: ad formats a bid can be asked for. */

package com.facebook.bidding;

public enum FBAdBidFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
