/** Stand-in for the InMobi SDK: banner view. Loads and shows nothing real. */

package com.inmobi.ads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public class InMobiBanner extends View {

    public enum AnimationType {
        ROTATE_HORIZONTAL_AXIS
    }

    public interface BannerAdListener {

        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    private final long placementId;
    private AnimationType animationType;
    private volatile BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoadSucceeded on the main looper. */
    public void load() {
        StandIn.post(() -> {
            BannerAdListener l = listener;
            if (l != null) {
                l.onAdLoadSucceeded(this);
            }
        });
    }
}
