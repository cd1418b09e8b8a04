package com.up.ads;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.manager.config.OnlineConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Waiting under Robolectric's paused looper.
 */
public final class TestSupport {

    /** Inits the SDK in the foreign zone with an Activity and waits for the server's config. */
    public static Activity initSdk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Returns only once the server's config holds at least one network.
        UPAdsSdk.init(activity, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        waitFor(() -> !OnlineConfig.getInstance().getCurrentAffInfos().isEmpty());
        return activity;
    }

    /**
     * Runs the main looper and moves the clock 50 ms at a time (so delayed work on the SDK's work
     * thread runs too) until the condition holds; fails after about 400 rounds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds: 20 s of looper clock, plus about 4 s of real sleep for the pool
        // threads.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("condition not met in time", condition.call());
    }
}
