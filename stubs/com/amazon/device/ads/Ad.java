/** Stand-in for the Amazon Mobile Ads SDK: an ad (AdLayout or InterstitialAd), as passed to AdListener. */

package com.amazon.device.ads;

public interface Ad {
}
