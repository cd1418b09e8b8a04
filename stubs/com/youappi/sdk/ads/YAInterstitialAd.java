/** Stand-in for the YouAPPi SDK: a static interstitial for one placement. */
package com.youappi.sdk.ads;

import com.youappi.sdk.YAErrorCode;

public class YAInterstitialAd extends StandInAd {

    private InterstitialAdListener listener;

    public YAInterstitialAd(String placementId) {
        super(placementId);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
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
        InterstitialAdListener l = listener;
        if (l != null) {
            l.onAdStarted(placementId);
            l.onCardShow(placementId);
            l.onCardClose(placementId);
            l.onAdEnded(placementId);
        }
    }

    public interface InterstitialAdListener {

        void onAdStarted(String placementId);

        void onAdEnded(String placementId);

        void onCardShow(String placementId);

        void onCardClose(String placementId);

        void onAdClick(String placementId);

        void onAdLeftApplication(String placementId);

        void onLoadSuccess(String placementId);

        void onLoadFailure(String placementId, YAErrorCode errorCode, Exception e);

        void onShowFailure(String placementId, YAErrorCode errorCode, Exception e);
    }
}
