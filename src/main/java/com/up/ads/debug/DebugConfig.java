/*
 * Supplies fixed data for the debug screens in this package. It provides the ad platform name
 * lists offered for interstitial and reward-video debugging, the status badge colours, and the SDK
 * version label. Every member is protected static, so callers are classes in com.up.ads.debug or
 * subclasses.
 */
package com.up.ads.debug;

import com.up.ads.BuildConfig;
import com.up.ads.adapter.common.AdPlatform;

import java.util.ArrayList;

public class DebugConfig {
    /**
     * Builds a new list on each call, so callers may change it without affecting later calls;
     * names come from AdPlatform.getPlatformName in the order added, 27 entries here.
     */
    protected static ArrayList<String> getInterstitialPlatforms(){
        ArrayList<String> list = new ArrayList<>();
        list.add(AdPlatform.ADMOB.getPlatformName());
        list.add(AdPlatform.FACEBOOK.getPlatformName());
        list.add(AdPlatform.VK.getPlatformName());
        list.add(AdPlatform.PLAYABLEADS.getPlatformName());
        list.add(AdPlatform.PLAYABLEADS_INNER.getPlatformName());
        list.add(AdPlatform.INMOBI.getPlatformName());
        list.add(AdPlatform.NEND.getPlatformName());
        list.add(AdPlatform.GDT.getPlatformName());
        list.add(AdPlatform.DAP.getPlatformName());
        list.add(AdPlatform.IRONSOURCE.getPlatformName());
        list.add(AdPlatform.YOUAPPI.getPlatformName());
        list.add(AdPlatform.TAPJOY.getPlatformName());
        list.add(AdPlatform.ADMOB_R.getPlatformName());
        list.add(AdPlatform.FACEBOOK_R.getPlatformName());
        list.add(AdPlatform.MOBVISTA.getPlatformName());
        list.add(AdPlatform.VUNGLE.getPlatformName());
        list.add(AdPlatform.UNITY.getPlatformName());
        list.add(AdPlatform.APPLOVIN.getPlatformName());
        list.add(AdPlatform.IRONSOURCE_R.getPlatformName());
        list.add(AdPlatform.YOUAPPI_R.getPlatformName());


        list.add(AdPlatform.ADCOLONY.getPlatformName());
        list.add(AdPlatform.CHARTBOOST.getPlatformName());
        list.add(AdPlatform.APPNEXT.getPlatformName());
        list.add(AdPlatform.AMAZON.getPlatformName());


        list.add(AdPlatform.TOUTIAO.getPlatformName());
        list.add(AdPlatform.TOUTIAO_V.getPlatformName());
        list.add(AdPlatform.DISPLAYIO.getPlatformName());

        return list;
    }

    /**
     * Same pattern as the interstitial list but with its own set and order, 25 entries, including
     * ADMOB_NEW, MAIO, ONEWAY, YOULAN and MOBPOWER, which the interstitial list lacks.
     */
    protected static ArrayList<String> getRewardVideoPlatforms(){
        ArrayList<String> list = new ArrayList<>();
        list.add(AdPlatform.ADMOB.getPlatformName());
        list.add(AdPlatform.ADMOB_NEW.getPlatformName());
        list.add(AdPlatform.ADCOLONY.getPlatformName());
        list.add(AdPlatform.MOBVISTA.getPlatformName());
        list.add(AdPlatform.UNITY.getPlatformName());
        list.add(AdPlatform.VUNGLE.getPlatformName());
        list.add(AdPlatform.APPNEXT.getPlatformName());
        list.add(AdPlatform.APPLOVIN.getPlatformName());
        list.add(AdPlatform.CHARTBOOST.getPlatformName());
        list.add(AdPlatform.PLAYABLEADS.getPlatformName());
        list.add(AdPlatform.PLAYABLEADS_INNER.getPlatformName());
        list.add(AdPlatform.FACEBOOK.getPlatformName());
        list.add(AdPlatform.IRONSOURCE.getPlatformName());
        list.add(AdPlatform.VK.getPlatformName());

        list.add(AdPlatform.DAP.getPlatformName());

        list.add(AdPlatform.MAIO.getPlatformName());
        list.add(AdPlatform.NEND.getPlatformName());
        list.add(AdPlatform.ONEWAY.getPlatformName());
        list.add(AdPlatform.YOUAPPI.getPlatformName());
        list.add(AdPlatform.TAPJOY.getPlatformName());

        list.add(AdPlatform.YOULAN.getPlatformName());

        list.add(AdPlatform.TOUTIAO.getPlatformName());

        list.add(AdPlatform.MOBPOWER.getPlatformName());
        list.add(AdPlatform.DISPLAYIO.getPlatformName());
        list.add(AdPlatform.GDT.getPlatformName());

        return list;
    }

    /**
     * Colours are ARGB ints with full alpha; this one is used for the PENDING status in
     * UPDebugBaseActivity.
     */
    protected static int getPendingColor(){
        return 0xFFFFBB33;
    }

    /**
     * Used for the APPROVED status badge.
     */
    protected static int getApprovedColor(){
        return 0xFF99CC00;
    }

    /**
     * Used for the TEST status badge.
     */
    protected static int getTestColor(){
        return 0xFFFF4444;
    }

    protected static String getSdkVersion(){
        // The "." literal turns the sum into string concatenation, so VERSION_CODE 5 and
        // SUB_VERSION_CODE 2 yield "5.2".
        return BuildConfig.VERSION_CODE + "." + BuildConfig.SUB_VERSION_CODE;
    }
}
