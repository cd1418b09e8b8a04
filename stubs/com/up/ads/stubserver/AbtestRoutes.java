/* Part of the stand-in for the SDK's own backend, which cannot be had here. */
package com.up.ads.stubserver;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the SDK's backend: the ABTest endpoint. POST /abtest with
 * {"account": id, ...} answers the configs of the account's group from stubs/data/abtest.json,
 * an object of placement id to config; the group is the account's hash modulo the group count.
 */
public class AbtestRoutes {

    /** Requests answered so far, for tests. */
    public static final AtomicInteger requests = new AtomicInteger();

    public static void register(StubServer server) {
        server.route("/abtest", (query, body) -> {
            requests.incrementAndGet();
            JSONArray groups = new JSONObject(StubServer.data("abtest.json")).getJSONArray("groups");
            String account = new JSONObject(body).getString("account");
            return groups.getJSONObject(Math.floorMod(account.hashCode(), groups.length())).toString();
        });
    }
}
