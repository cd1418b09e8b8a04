package com.up.ads;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.stubserver.AbtestRoutes;
import com.up.ads.stubserver.AdRoutes;
import com.up.ads.stubserver.AnalyticsRoutes;
import com.up.ads.stubserver.PrivacyRoutes;
import com.up.ads.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The stub backend and waiting under Robolectric's paused looper.
 */
public final class TestSupport {

    /** Starts the stub backend with all its routes and points the SDK at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer(0);
        AdRoutes.register(server);
        AnalyticsRoutes.register(server);
        AbtestRoutes.register(server);
        PrivacyRoutes.register(server);
        server.start();
        System.setProperty("up.ads.server", server.baseUrl());
        return server;
    }

    /** Inits the SDK in the foreign zone with an Activity and waits for the server's config. */
    public static Activity initSdk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(activity, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        waitFor(() -> !OnlineConfig.getInstance().getCurrentAffInfos().isEmpty());
        return activity;
    }

    /**
     * Runs the main looper and moves the clock 50 ms at a time (so delayed work on the SDK's work
     * thread runs too) until the condition holds; fails after about 400 rounds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
