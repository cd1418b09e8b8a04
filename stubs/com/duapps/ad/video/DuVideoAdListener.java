/** Stand-in for the DU Ad Platform (DAP) SDK: listener for video ad events. */

package com.duapps.ad.video;

import com.duapps.ad.AdError;

public interface DuVideoAdListener {

    void onAdError(AdError error);

    void onAdStart();

    void onAdEnd(AdResult result);

    void onAdPlayable();
}
