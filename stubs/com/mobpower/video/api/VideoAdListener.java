/** Stand-in for the MobPower SDK: rewarded video callbacks. */
package com.mobpower.video.api;

import com.mrad.api.AdError;

public interface VideoAdListener {

    void onAdClicked();

    void onAdLoaded();

    void onVideoResume();

    void onVideoPause();

    void onAdVideoStart();

    void onAdVideoComplete();

    void onAdClose(VideoAdResult result);

    void onAdError(AdError error);

    void onADS2SCallback(boolean success);
}
