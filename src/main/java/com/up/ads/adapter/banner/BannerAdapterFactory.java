/*
 * Maps a configured platform name to a new banner adapter for that ad network, or to null. The
 * name is compared with each AdPlatform's platform name in turn. A match builds the adapter only
 * when SdkAvailability reports that network's SDK present, so callers get null both for an unknown
 * name and for a network whose SDK is absent.
 */
package com.up.ads.adapter.banner;

import android.content.Context;

import com.up.ads.adapter.banner.networks.AdmobBannerAdapter;
import com.up.ads.adapter.banner.networks.AmazonBannerAdapter;
import com.up.ads.adapter.banner.networks.ApplovinBannerAdapter;
import com.up.ads.adapter.banner.networks.BannerAdapter;
import com.up.ads.adapter.banner.networks.FacebookBannerAdapter;
import com.up.ads.adapter.banner.networks.GdtBannerAdapter;
import com.up.ads.adapter.banner.networks.InmobiBannerAdapter;
import com.up.ads.adapter.banner.networks.ToutiaoBannerAdapter;
import com.up.ads.adapter.banner.networks.UnityBannerAdapter;
import com.up.ads.adapter.banner.networks.VkBannerAdapter;
import com.up.ads.adapter.banner.networks.YoulanBannerAdapter;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.sdkcheck.SdkAvailability;

public class BannerAdapterFactory {
    /**
     * A null name throws NullPointerException at the first equals, because name is the receiver.
     * Only the Unity, GDT and Toutiao branches pass the context on; the other adapters build their
     * views later from UPAdsSdk's context.
     */
    public static BannerAdapter createAdapter(Context context, String name) {
        BannerAdapter adapter = null;
        if (name.equals(AdPlatform.ADMOB.getPlatformName())) {
            if (SdkAvailability.isAdmobAvailable()) {
                adapter = new AdmobBannerAdapter();
            }
        } else if (name.equals(AdPlatform.FACEBOOK.getPlatformName())) {
            if (SdkAvailability.isFacebookAvailable()) {
                adapter = new FacebookBannerAdapter();
            }
        } else if (name.equals(AdPlatform.VK.getPlatformName())) {
            if (SdkAvailability.isVkAvailable()) {
                adapter = new VkBannerAdapter();
            }
        } else if (name.equals(AdPlatform.INMOBI.getPlatformName())) {
            if (SdkAvailability.isInmobiAvailable()) {
                adapter = new InmobiBannerAdapter();
            }
        } else if (name.equals(AdPlatform.APPLOVIN.getPlatformName())) {
            if (SdkAvailability.isAppLovinAvailable()) {
                adapter = new ApplovinBannerAdapter();
            }
        } else if (name.equals(AdPlatform.AMAZON.getPlatformName())) {
            if (SdkAvailability.isAmazonAvailable()) {
                adapter = new AmazonBannerAdapter();
            }
        } else if (name.equals(AdPlatform.UNITY.getPlatformName())) {
            if (SdkAvailability.isUnityBannerAvailable()) {
                adapter = UnityBannerAdapter.newInstance(context);
            }
        } else if (name.equals(AdPlatform.GDT.getPlatformName())) {
            // GdtBannerAdapter.create returns null when the context is not an Activity, so this
            // branch can yield null even when the SDK is present.
            if (SdkAvailability.isGdtInterstitialAvailable()) {
                adapter = GdtBannerAdapter.create(context);
            }
        } else if (name.equals(AdPlatform.YOULAN.getPlatformName())) {
            if (SdkAvailability.isYoulanAvailable()) {
                adapter = new YoulanBannerAdapter();
            }
        } else if (name.equals(AdPlatform.TOUTIAO.getPlatformName())) {
            if (SdkAvailability.isToutiaoAvailable()) {
                adapter = ToutiaoBannerAdapter.newInstance(context);
            }
        }
        // Null here means no name matched, the SDK check failed, or GDT's create refused a context
        // that is not an Activity.
        return adapter;
    }
}
