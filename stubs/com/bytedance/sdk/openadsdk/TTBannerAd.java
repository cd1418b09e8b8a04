/** Stand-in for the Toutiao SDK: a loaded banner. Its view draws nothing. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTBannerAd {

    private final View bannerView;
    private int slideIntervalTime;
    private AdInteractionListener listener;

    TTBannerAd(Context context) {
        bannerView = new View(context);
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setSlideIntervalTime(int millis) {
        slideIntervalTime = millis;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
