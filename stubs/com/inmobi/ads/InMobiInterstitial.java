/** Stand-in for the InMobi SDK: interstitial ad. Loads and shows nothing real. */

package com.inmobi.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {

    public interface InterstitialAdListener2 {

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final long placementId;
    private volatile InterstitialAdListener2 listener;
    private volatile boolean ready;

    /** Keeps the listener; nothing is called back before load(). */
    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setInterstitialAdListener(InterstitialAdListener2 listener) {
        this.listener = listener;
    }

    /** Answers onAdReceived then onAdLoadSucceeded on the main looper; isReady() turns true then. */
    public void load() {
        ready = false;
        StandIn.post(() -> {
            InterstitialAdListener2 l = listener;
            if (l != null) {
                l.onAdReceived(this);
            }
            ready = true;
            if (l != null) {
                l.onAdLoadSucceeded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers will-display, displayed, reward-action-completed, then dismissed on the main looper,
     * or onAdDisplayFailed when nothing is ready.
     */
    public void show() {
        final boolean wasReady = ready;
        ready = false;
        StandIn.post(() -> {
            InterstitialAdListener2 l = listener;
            if (l == null) {
                return;
            }
            if (wasReady) {
                l.onAdWillDisplay(this);
                l.onAdDisplayed(this);
                l.onAdRewardActionCompleted(this, new HashMap<Object, Object>());
                l.onAdDismissed(this);
            } else {
                l.onAdDisplayFailed(this);
            }
        });
    }
}
