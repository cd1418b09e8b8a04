package com.up.ads.example;

import static org.junit.Assert.assertTrue;

import com.up.ads.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Robolectric as the host device: the stub backend on this machine, then the example app until it
 * is done (at most a minute of its clock).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.startBackend();
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // There are at most 600 rounds of 100 ms looper time, one minute in all. The real 10 ms
        // sleep gives the stub server and the SDK's worker threads time to answer.
        for (int i = 0; i < 600 && !app.isDone(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        server.stop();
        // This fails when the example has not reached done within that minute.
        assertTrue("the example did not finish", app.isDone());
    }
}
