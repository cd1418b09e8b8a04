/** Stand-in for the DU Ad Platform (DAP) SDK: gives the video ad of a placement. */

package com.duapps.ad.video;

import android.content.Context;

public final class DuVideoAdsManager {

    private DuVideoAdsManager() {
    }

    /** Gives a new, unloaded video ad for the placement id. */
    public static DuVideoAd getVideoAd(Context context, int pid) {
        return new DuVideoAd(pid);
    }
}
