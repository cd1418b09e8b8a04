/** Stand-in for the AdMob SDK (Google Mobile Ads): the reward given after a rewarded video. */

package com.google.android.gms.ads.reward;

public interface RewardItem {
}
