/*
 * Fixes the ad type to interstitial for every interstitial network adapter extending this base.
 */
package com.up.ads.adapter.interstitial.network;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.common.AdType;

public abstract class BaseInterstitialAdapter extends AbstractAdAdapter {
    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }
}
