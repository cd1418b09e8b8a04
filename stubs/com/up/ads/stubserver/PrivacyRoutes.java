/* Part of the stand-in for the SDK's own backend, which cannot be had here. */
package com.up.ads.stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the stand-in for the SDK's backend: the privacy endpoints. GET /privacy/eu?country=XX
 * answers "true" when XX is listed in stubs/data/privacy_eu_countries.txt, else "false".
 * POST /privacy/status with {"package": name, "status": ordinal} records the status.
 */
public class PrivacyRoutes {

    /** Reported statuses in arrival order, for tests. */
    public static final List<Integer> reportedStatuses = Collections.synchronizedList(new ArrayList<Integer>());

    public static void register(StubServer server) {
        server.route("/privacy/eu", (query, body) -> {
            List<String> euCountries = Arrays.asList(StubServer.data("privacy_eu_countries.txt").trim().split("\\s+"));
            return String.valueOf(euCountries.contains(query.get("country")));
        });
        server.route("/privacy/status", (query, body) -> {
            reportedStatuses.add(new JSONObject(body).getInt("status"));
            return "ok";
        });
    }
}
