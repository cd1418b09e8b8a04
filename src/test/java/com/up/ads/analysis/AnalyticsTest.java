package com.up.ads.analysis;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.up.ads.TestSupport;
import com.up.ads.UPAdsSdk;
import com.up.ads.UpBaseSdk;
import com.up.ads.analysis.core.AnalysisManager;
import com.up.ads.analysis.sdk.api.AnalyticsApi;
import com.up.ads.stubserver.AnalyticsRoutes;
import com.up.ads.stubserver.StubServer;
import com.up.ads.tool.TrackingHelper;
import com.up.channel.UpAnalysis;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventsAreStoredUploadedFilteredAndKeptWhileUploadFails() throws Exception {
        StubServer server = new StubServer(0);
        AnalyticsRoutes.register(server);
        server.start();
        // The SDK takes its server base from this property, so it must be set before init.
        System.setProperty("up.ads.server", server.baseUrl());
        UpBaseSdk.init(context);
        // Until the server's allow-list arrives, the unlisted key still reads as allowed, so
        // events logged earlier would not exercise the filter.
        TestSupport.waitFor(() -> !UpAnalysis.getUserId(context).isEmpty() && !AnalysisManager.getInstance().isEventAllowed("_NOT_LISTED"));

        TrackingHelper.build().setKey("_NEW_IL_LOAD").addParams(Collections.singletonMap("__ad_id", "a1")).log();
        AnalyticsApi.logEvent("_NOT_LISTED", "x");
        AnalyticsApi.logEvent("_GAME_LEVEL", "3");
        // No rows left in the events table means every stored event was uploaded and removed.
        TestSupport.waitFor(() -> keys().contains("_GAME_LEVEL") && rows(null) == 0);
        assertTrue(keys().contains("_NEW_IL_LOAD"));
        assertFalse(keys().contains("_NOT_LISTED"));
        // The server's record for this device must hold the same user id, showing that the id came
        // from the server.
        String known = new Scanner(new URL(server.baseUrl() + "/analytics/userid?deviceId=" + UpAnalysis.getOpenId(context)).openStream()).next();
        assertEquals(new JSONObject(known).getString("userId"), UpAnalysis.getUserId(context));

        // A failing server gets the first post and three retries; the row then goes back to unsent.
        StubServer failing = new StubServer(0);
        // Counts the first post and every retry.
        AtomicInteger posts = new AtomicInteger();
        failing.route("/analytics/upload", (query, body) -> {
            posts.incrementAndGet();
            throw new Exception("down");
        });
        failing.start();
        // Setting the property again reroutes later uploads without a new init.
        System.setProperty("up.ads.server", failing.baseUrl());
        AnalyticsApi.logEvent("_GAME_LEVEL", "4");
        // Four posts are the first one plus three retries; state 0 marks the row as unsent again.
        TestSupport.waitFor(() -> posts.get() == 4 && rows("state = 0") == 1);

        System.setProperty("up.ads.server", server.baseUrl());
        // This upload also carries the kept "4" row.
        AnalyticsApi.logEvent("_GAME_LEVEL", "5");
        TestSupport.waitFor(() -> rows(null) == 0);
        // Still four: the failing server got nothing more once the property moved away from it.
        assertEquals(4, posts.get());
        List<String> levels = new ArrayList<String>();
        for (JSONObject event : AnalyticsRoutes.events()) {
            if ("_GAME_LEVEL".equals(event.optString("key"))) {
                levels.add(event.optString("value"));
            }
        }
        // The row kept after the failure is sent ahead of the later event, so the order stays 3,
        // 4, 5.
        assertEquals(List.of("3", "4", "5"), levels);
        failing.stop();
        server.stop();
    }

    @Test
    public void queueAndDebugReportsReachTheServerWhenReportingIsOn() throws Exception {
        StubServer server = StubServer.startBackend();
        // Reporting has to be switched on before init for queue and debug reports to be sent.
        UpBaseSdk.setIsOpenReporting(true);
        TestSupport.initSdk();
        TestSupport.waitFor(() -> !AnalysisManager.getInstance().isEventAllowed("_NOT_LISTED"));
        // Only events logged under the server's allow-list count.
        AnalyticsRoutes.events().clear();
        UPAdsSdk.getAbtConfig("shop_offer");
        // Runs main-looper tasks scheduled up to a minute ahead, which the queue report needs.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> keys().contains("_QUEUE_REPORT") && keys().contains("_REPORT_GET_ABT"));
        server.stop();
    }

    private static List<String> keys() {
        List<String> keys = new ArrayList<String>();
        for (JSONObject event : AnalyticsRoutes.events()) {
            keys.add(event.optString("key"));
        }
        return keys;
    }

    /**
     * Counts rows in the events table, with null meaning all rows. The database is opened
     * read-only and closed on every call.
     */
    private long rows(String where) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("up_analysis.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "events", where);
        } finally {
            db.close();
        }
    }
}
