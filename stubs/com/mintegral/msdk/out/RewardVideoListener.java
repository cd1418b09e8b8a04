/** Stand-in for the Mintegral SDK: rewarded video callbacks. */
package com.mintegral.msdk.out;

public interface RewardVideoListener {

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String unitId);

    void onAdShow();

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onShowFail(String message);

    void onVideoAdClicked(String unitId);
}
