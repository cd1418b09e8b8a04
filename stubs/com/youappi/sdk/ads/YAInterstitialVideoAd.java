/** Stand-in for the YouAPPi SDK: a video interstitial for one placement. */
package com.youappi.sdk.ads;

import com.youappi.sdk.YAErrorCode;

public class YAInterstitialVideoAd extends StandInAd {

    private InterstitialVideoAdListener listener;

    public YAInterstitialVideoAd(String placementId) {
        super(placementId);
    }

    public void setInterstitialVideoAdListener(InterstitialVideoAdListener listener) {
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
        InterstitialVideoAdListener l = listener;
        if (l != null) {
            l.onAdStarted(placementId);
            l.onVideoStart(placementId);
            l.onVideoEnd(placementId);
            l.onCardShow(placementId);
            l.onCardClose(placementId);
            l.onAdEnded(placementId);
        }
    }

    public interface InterstitialVideoAdListener {

        void onVideoStart(String placementId);

        void onVideoEnd(String placementId);

        void onVideoSkipped(String placementId, int position);

        void onCardShow(String placementId);

        void onCardClose(String placementId);

        void onAdClick(String placementId);

        void onAdLeftApplication(String placementId);

        void onLoadSuccess(String placementId);

        void onLoadFailure(String placementId, YAErrorCode errorCode, Exception e);

        void onShowFailure(String placementId, YAErrorCode errorCode, Exception e);

        void onAdStarted(String placementId);

        void onAdEnded(String placementId);
    }
}
