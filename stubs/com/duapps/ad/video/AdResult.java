/** Stand-in for the DU Ad Platform (DAP) SDK: how a played video ended. */

package com.duapps.ad.video;

public class AdResult {

    private final boolean successfulView;
    private final boolean callToActionClicked;

    AdResult(boolean successfulView, boolean callToActionClicked) {
        this.successfulView = successfulView;
        this.callToActionClicked = callToActionClicked;
    }

    /** True when the video was watched to the end, which earns the reward. */
    public boolean isSuccessfulView() {
        return successfulView;
    }

    public boolean isCallToActionClicked() {
        return callToActionClicked;
    }
}
