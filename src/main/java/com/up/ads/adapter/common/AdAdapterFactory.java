package com.up.ads.adapter.common;

import android.content.Context;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.factory.AdapterFactory;
import com.up.ads.adapter.interstitial.InterstitialAdapterFactory;

/**
 * Builds an adapter from a platform name; null when the name is unknown or its SDK is missing.
 */
public abstract class AdAdapterFactory {

    /**
     * There are two shared factories, made when the class loads; every caller gets the same
     * instance.
     */
    private static final AdAdapterFactory rewardVideoFactory = new AdapterFactory();
    private static final AdAdapterFactory interstitialFactory = new InterstitialAdapterFactory();

    /**
     * Callers must handle null: an unknown name or a missing network SDK gives no adapter.
     */
    public abstract AbstractAdAdapter createAdapter(Context context, String name);

    /**
     * Reward video adapters for REWARDVIDEO, interstitial adapters for every other type.
     */
    public static AdAdapterFactory getFactory(AdType adType) {
        // BANNER, RECTANGLE and EXIT also get the interstitial factory.
        return adType == AdType.REWARDVIDEO ? rewardVideoFactory : interstitialFactory;
    }
}
