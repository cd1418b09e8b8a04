/*
 * Base class for the reward video adapters. It fixes the ad type to REWARDVIDEO and keeps load
 * timing: markLoadStart records a start time, and markLoadEnd turns it into loadDuration.
 */
package com.up.ads.adapter.rewardvideo;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.common.AdType;

public abstract class RewardVideoAdapter extends AbstractAdAdapter {

    // Milliseconds between load start and load end; negative values mark special states
    protected long loadDuration = -1L;

    protected long loadStartTime;

    protected void markLoadStart() {
        loadStartTime = System.currentTimeMillis();
    }

    public void markLoadEnd() {
        loadDuration = System.currentTimeMillis() - loadStartTime;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public void resetLoadDuration() {
        loadDuration = -1;
    }

    public void markLoadFailed() {
        // -2 marks a failed load, distinct from -1, which means reset.
        loadDuration = -2;
    }

    @Override
    public AdType getAdType() {
        return AdType.REWARDVIDEO;
    }
}
