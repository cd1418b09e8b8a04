package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.stubserver.StubServer;
import com.up.ads.tool.SpHelper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK inits once per process, so the test with a working server runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UPAdsSdkInitTest {

    private static final String ZONE_KEY = "key_ads_global_zone_foreign";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void autoZoneFromTheServerThenTheGivenZones() throws Exception {
        // Started before init so the zone lookup reaches it.
        StubServer server = StubServer.startBackend();
        // No stored zone: the server places 127.0.0.1 in CN, which is domestic.
        UPAdsSdk.init(app);
        // Waits until the zone is stored and the config carries the interstitial placement.
        TestSupport.waitFor(() -> SpHelper.contains(app, ZONE_KEY) && OnlineConfig.getInstance().getPlacementSettings("INTERSTITIAL_interstitial") != null);
        assertTrue(server.requests.contains("/ip"));
        assertFalse(SpHelper.getBoolean(app, ZONE_KEY));
        assertTrue(UPAdsSdk.isInited());
        // The stub config lists three networks for this placement.
        assertEquals(3, OnlineConfig.getInstance().getPlacementSettings("REWARDVIDEO_rewarded_video").getAffInfoList().size());
        assertEquals("boot", OnlineConfig.getInstance().getBootConfigs().get("INTERSTITIAL_boot_interstitial").getStrategyType());

        // An explicit zone is stored and applied at once, with no wait, and replaces the zone the
        // server chose.
        UPAdsSdk.init(app, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        assertTrue(SpHelper.getBoolean(app, ZONE_KEY) && UPAdsSdk.sIsIpForeign);
        UPAdsSdk.init(app, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneDomestic);
        assertFalse(SpHelper.getBoolean(app, ZONE_KEY) || UPAdsSdk.sIsIpForeign);
        // Initialising again with another zone keeps the SDK inited.
        assertTrue(UPAdsSdk.isInited());
        server.stop();
    }

    @Test
    public void autoZoneWithTheServerDownIsForeign() throws Exception {
        // Started and stopped at once, so every request fails.
        StubServer server = StubServer.startBackend();
        server.stop();
        UPAdsSdk.init(app);
        // Even with no answer the zone gets stored, as foreign.
        TestSupport.waitFor(() -> SpHelper.contains(app, ZONE_KEY));
        assertTrue(SpHelper.getBoolean(app, ZONE_KEY));
    }
}
