/* Part of the stand-in for the SDK's own backend, which cannot be had here. */
package com.up.ads.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's ad backend: online config, IP location, bidding, call auction and check
 * events, in-house ads. Answers come from the request and from stubs/data (online_config.json,
 * ip_location.json, auction.json, inner_ads.json).
 */
public class AdRoutes {

    /** Check name of each request id a check event reported. */
    static final Map<String, String> checkedNames = new ConcurrentHashMap<>();

    public static void register(StubServer server) {
        server.route("/config", (query, body) -> StubServer.data("online_config.json"));
        server.route("/ip", (query, body) -> {
            String country = new JSONObject(StubServer.data("ip_location.json")).getString("127.0.0.1");
            return new JSONObject().put("country", country).put("foreign", !"CN".equals(country)).toString();
        });
        server.route("/bidding", (query, body) -> rankBids(new JSONArray(body)).toString());
        server.route("/auction", (query, body) -> {
            JSONObject auction = new JSONObject(StubServer.data("auction.json"));
            if (query.containsKey("type")) {
                JSONObject bid = new JSONObject(body).getJSONArray("d").getJSONObject(0);
                double price = bid.has("fi") ? bid.getDouble("fi") : bid.getDouble("f");
                return price >= auction.getJSONObject("floors").optDouble(query.get("key"), auction.getDouble("default_floor")) ? "win" : "lose";
            }
            return new JSONObject().put("d", rankRequests(new JSONObject(body).getJSONArray("d"), auction.getJSONObject("weights"))).toString();
        });
        server.route("/inner", (query, body) -> {
            JSONObject inner = new JSONObject(StubServer.data("inner_ads.json"));
            JSONObject ad = inner.getJSONObject("units").optJSONObject(query.get("unit"));
            boolean fill = ad != null && inner.getJSONObject("auction_keys").optBoolean(query.get("key"));
            return fill ? new JSONObject(ad.toString()).put("fill", true).toString() : "{\"fill\":false}";
        });
        server.route("/check", (query, body) -> {
            JSONObject event = new JSONObject(body);
            String fn = event.optString("fn");
            String[] parts = fn.split("_");
            boolean taken = parts.length == 3 && !event.optString("nm").isEmpty();
            if (taken) {
                checkedNames.put(parts[1], event.getString("nm"));
            }
            return new JSONObject().put("success", taken).put("fn", fn).toString();
        });
    }

    /** Highest price first; of equal prices, ready bids first. */
    private static JSONArray rankBids(JSONArray bids) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < bids.length(); i++) {
            list.add(bids.getJSONObject(i));
        }
        list.sort((a, b) -> a.optDouble("price") != b.optDouble("price") ? Double.compare(b.optDouble("price"), a.optDouble("price"))
                : Boolean.compare(b.optBoolean("is_ready"), a.optBoolean("is_ready")));
        JSONArray tokens = new JSONArray();
        for (JSONObject bid : list) {
            tokens.put(bid.getString("ad_token"));
        }
        return tokens;
    }

    /** Request ids by the weight of the network their check event named, highest first. */
    private static JSONArray rankRequests(JSONArray ids, JSONObject weights) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            list.add(ids.getString(i));
        }
        list.sort((a, b) -> Integer.compare(weights.optInt(checkedNames.getOrDefault(b, "")), weights.optInt(checkedNames.getOrDefault(a, ""))));
        return new JSONArray(list);
    }
}
