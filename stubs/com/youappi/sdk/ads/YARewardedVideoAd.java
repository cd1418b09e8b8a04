/** Stand-in for the YouAPPi SDK: a rewarded video for one placement. */
package com.youappi.sdk.ads;

import com.youappi.sdk.YAErrorCode;

public class YARewardedVideoAd extends StandInAd {

    private RewardedVideoAdListener listener;

    public YARewardedVideoAd(String placementId) {
        super(placementId);
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void answerLoaded() {
        if (listener != null) {
            listener.onLoadSuccess(placementId);
        }
    }

    @Override
    void answerShown() {
        RewardedVideoAdListener l = listener;
        if (l != null) {
            l.onAdStarted(placementId);
            l.onVideoStart(placementId);
            l.onVideoEnd(placementId);
            l.onRewarded(placementId);
            l.onCardShow(placementId);
            l.onCardClose(placementId);
            l.onAdEnded(placementId);
        }
    }

    public interface RewardedVideoAdListener {

        void onLoadSuccess(String placementId);

        void onLoadFailure(String placementId, YAErrorCode errorCode, Exception e);

        void onShowFailure(String placementId, YAErrorCode errorCode, Exception e);

        void onAdStarted(String placementId);

        void onAdEnded(String placementId);

        void onAdClick(String placementId);

        void onAdLeftApplication(String placementId);

        void onVideoStart(String placementId);

        void onVideoEnd(String placementId);

        void onVideoSkipped(String placementId, int position);

        void onCardShow(String placementId);

        void onCardClose(String placementId);

        void onRewarded(String placementId);
    }
}
