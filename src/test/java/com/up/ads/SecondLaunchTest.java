package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.up.ads.analysis.sdk.api.AnalyticsApi;
import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.stubserver.AnalyticsRoutes;
import com.up.ads.stubserver.StubServer;
import com.up.ads.tool.SpHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SecondLaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStoredZoneAndCachedConfigServeBeforeTheServerAnswers() throws Exception {
        // What the first launch left: a domestic zone and a cached config.
        SpHelper.putBoolean(app, "key_ads_global_zone_foreign", false);
        // Written before init, so init reads this cached config instead of waiting for the server.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "up_ads_online_config.json"));
        out.write(StubServer.data("online_config.json").getBytes("UTF-8"));
        out.close();
        StubServer server = StubServer.startBackend();

        UPAdsSdk.init(app);
        assertTrue(UPAdsSdk.isInited());
        assertFalse(UPAdsSdk.sIsIpForeign);
        assertNotNull(OnlineConfig.getInstance().getPlacementSettings("REWARDVIDEO_rewarded_video"));
        // A stored zone skips the IP lookup.
        assertFalse(server.requests.contains("/ip"));

        // Back in the foreground, the config is asked again only once its refresh interval passed.
        TestSupport.waitFor(() -> server.requests.contains("/analytics/userid") && server.requests.contains("/config"));
        // Real time for the pool threads to record any stray request before the counts below.
        Thread.sleep(300);
        // A resume soon after the first fetch must not ask again.
        UPAdsSdk.onApplicationResume();
        UPAdsSdk.onApplicationPause();
        // Idles the paused looper one second short of an hour.
        ShadowLooper.idleMainLooper(3599, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertEquals(1, server.requests.stream().filter("/config"::equals).count());
        // The last second reaches the refresh interval, so the next resume asks once more.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UPAdsSdk.onApplicationResume();
        TestSupport.waitFor(() -> server.requests.stream().filter("/config"::equals).count() == 2);

        // Events logged after this carry the id as "cid".
        UPAdsSdk.setCustomerId("customer-7");
        AnalyticsApi.logEvent("_GAME_LEVEL", "1");
        TestSupport.waitFor(() -> AnalyticsRoutes.events().stream().anyMatch(e -> "_GAME_LEVEL".equals(e.optString("key"))));
        for (JSONObject event : AnalyticsRoutes.events()) {
            if ("_GAME_LEVEL".equals(event.optString("key"))) {
                assertEquals("customer-7", event.optString("cid"));
            }
        }
        // The SDK's open id is the analytics unique id.
        assertEquals(UPAdsSdk.getOpenId(app), AnalyticsApi.getUniqueId(app));
        server.stop();
    }
}
