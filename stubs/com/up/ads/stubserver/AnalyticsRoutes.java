/* Part of the stand-in for the SDK's own backend, which cannot be had here. */
package com.up.ads.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's analytics backend: the analytics config (allowed event keys, from
 * stubs/data/analytics_config.json), a user id per device, and the upload of event batches, which
 * it keeps in memory for tests to read.
 */
public class AnalyticsRoutes {

    private static final List<JSONObject> events = new CopyOnWriteArrayList<JSONObject>();
    // Only the server's one dispatcher thread touches it.
    private static final Map<String, String> userIds = new HashMap<String, String>();

    /** Every event uploaded so far, oldest first. */
    public static List<JSONObject> events() {
        return events;
    }

    public static void register(StubServer server) {
        server.route("/analytics/config", (query, body) -> StubServer.data("analytics_config.json"));
        // ?deviceId=X gives {"success":true,"userId":..,"statusCode":200 for a new device, 201 for a known one}
        server.route("/analytics/userid", (query, body) -> {
            String deviceId = query.get("deviceId");
            String userId = userIds.get(deviceId);
            boolean isNew = null == userId;
            if (isNew) {
                userId = "user-" + (userIds.size() + 1);
                userIds.put(deviceId, userId);
            }
            return new JSONObject().put("success", true).put("userId", userId).put("statusCode", isNew ? 200 : 201).toString();
        });
        // The body is a JSON array of events.
        server.route("/analytics/upload", (query, body) -> {
            JSONArray batch = new JSONArray(body);
            for (int i = 0; i < batch.length(); i++) {
                events.add(batch.getJSONObject(i));
            }
            return "";
        });
    }
}
