package com.up.ads.adapter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfig2Test {

    /**
     * Only type and platform are set, so every other id field starts unset and each case below
     * adds just the field its key uses.
     */
    private static AdConfig2 config(AdType type, String platform) {
        AdConfig2 config = new AdConfig2(type);
        config.platformName = platform;
        return config;
    }

    @Test
    public void keysFollowTheAdTypeAndPlatformRules() {
        AdConfig2 vungle = config(AdType.REWARDVIDEO, "vungle");
        vungle.instanceId = "v1";
        vungle.placementId = "p1";
        // Vungle keys take instanceId; placementId plays no part.
        assertEquals("vungle_v1", vungle.buildKey());

        AdConfig2 admob = config(AdType.REWARDVIDEO, "admob");
        admob.placementId = "p2";
        // The plain admob reward video key is fixed and ignores placementId.
        assertEquals("admob_reward_video", admob.buildKey());
        AdConfig2 admobNew = config(AdType.REWARDVIDEO, "admob_new");
        admobNew.mobvistaUnitId = "u1";
        // admob_new keys take mobvistaUnitId.
        assertEquals("admob_new_u1", admobNew.buildKey());

        AdConfig2 chartboost = config(AdType.INTERSTITIAL, "chartboost");
        chartboost.chartboostLocation = "Default";
        assertEquals("chartboost_Default", chartboost.buildKey());
        // With no id field set, these keys are the platform name alone.
        assertEquals("amazon", config(AdType.INTERSTITIAL, "amazon").buildKey());
        assertEquals("facebook", config(AdType.EXIT, "facebook").buildKey());
    }

    @Test
    public void ironSourceWritesBackItsDefaultInstance() {
        AdConfig2 inter = config(AdType.INTERSTITIAL, "ironsource");
        // buildKey has a side effect: with no instanceId it writes "0" back into the config.
        assertEquals("ironsource_i_0", inter.buildKey());
        assertEquals("0", inter.instanceId);

        AdConfig2 rewardInter = config(AdType.INTERSTITIAL, "ironsource_reward_interstitial");
        AdConfig2 reward = config(AdType.REWARDVIDEO, "ironsource");
        assertEquals("ironsource_r_0", rewardInter.buildKey());
        // The reward-interstitial variant builds the same "r" key as an ironsource reward video,
        // so the two configs are equal despite their different ad types.
        assertEquals(rewardInter, reward);
    }

    @Test
    public void equalityIsByKey() {
        AdConfig2 a = config(AdType.REWARDVIDEO, "applovin");
        a.zoneId = "z";
        a.description = "first";
        AdConfig2 b = config(AdType.REWARDVIDEO, "applovin");
        b.zoneId = "z";
        b.description = "second";
        assertTrue(a.equals(b));
        // hashCode follows the key as well, so a set keeps only one of two configs whose
        // descriptions differ.
        assertEquals(1, new HashSet<>(Arrays.asList(a, b)).size());
        // The key is read at each comparison, so changing an id field afterwards changes equality.
        b.zoneId = "other";
        assertFalse(a.equals(b));
        // A string equal to the key is still not an equal object.
        assertFalse(a.equals("applovin_z"));
    }
}
