package com.up.ads.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.up.ads.TestSupport;
import com.up.ads.UPAdsSdk;
import com.up.ads.stubserver.AbtestRoutes;
import com.up.ads.stubserver.StubServer;
import com.up.ads.tool.SpHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbtConfigRequestTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test gets its own stub server, so request counts and routes start from what
        // register() sets up.
        server = new StubServer(0);
        AbtestRoutes.register(server);
        server.start();
        // Points the SDK at this server. It is set after start() and before any init call in the
        // tests.
        System.setProperty("up.ads.server", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesTheAccountsConfigPerPlacement() throws Exception {
        UPAdsSdk.init(app, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        UPAdsSdk.initAbtConfigJson("player-1", false, 0, "", "", 0, null);
        // The config arrives asynchronously, so the test waits for it before asserting.
        TestSupport.waitFor(() -> UPAdsSdk.getAbtConfig("rv_main") != null);
        // player-1 falls in group B of stubs/data/abtest.json
        assertEquals(20, UPAdsSdk.getAbtConfig("rv_main").optInt("reward_amount"));
        assertEquals("{\"group\":\"B\",\"show_interval\":30}", UPAdsSdk.getAbtConfigString("il_level_end"));
    }

    @Test
    public void nullAndNoRequestWithoutInitAccountPlacementOrWhenDisabled() throws Exception {
        // Clearing sContext makes the SDK look uninitialised. The call at 59 must then give no
        // config and send no request.
        Field context = UPAdsSdk.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
        // Only requests made after this point count, so the assertion at 72 ignores earlier tests.
        int before = AbtestRoutes.requests.get();
        UPAdsSdk.initAbtConfigJson("player-1", true, 0, "", "", 0, null);
        assertNull(UPAdsSdk.getAbtConfig("rv_main"));

        UPAdsSdk.init(app, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        UPAdsSdk.initAbtConfigJson("", true, 0, "", "", 0, null);
        // the init path passes the empty id straight to the request
        AbtConfigRequest.getInstance("").requestConfig(app, "", false, 0, "", "", -1, null);
        // With the disable flag set, this init must send nothing. Clearing the flag lets
        // player-2's init through.
        SpHelper.putBoolean(app, UPAdsSdk.KEY_ADS_ABTEST_DISENALBE, true);
        UPAdsSdk.initAbtConfigJson("player-1", true, 0, "", "", 0, null);
        SpHelper.putBoolean(app, UPAdsSdk.KEY_ADS_ABTEST_DISENALBE, false);
        UPAdsSdk.initAbtConfigJson("player-2", false, 0, "", "", 0, null);
        TestSupport.waitFor(() -> UPAdsSdk.getAbtConfig("rv_main") != null);
        assertEquals("A", UPAdsSdk.getAbtConfig("rv_main").optString("group"));
        // Exactly one request, from player-2. The uninitialised, empty-id and disabled calls,
        // including the direct requestConfig, reached no server.
        assertEquals(before + 1, AbtestRoutes.requests.get());

        assertNull(UPAdsSdk.getAbtConfig(""));
        // The flag is also checked on read, so a config already fetched gives null once it is
        // disabled.
        SpHelper.putBoolean(app, UPAdsSdk.KEY_ADS_ABTEST_DISENALBE, true);
        assertNull(UPAdsSdk.getAbtConfig("rv_main"));
    }
}
