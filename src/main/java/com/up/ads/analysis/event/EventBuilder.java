package com.up.ads.analysis.event;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class EventBuilder {

    /** URL-encoded UTF-8; null if it cannot be encoded. */
    public static String encodeValue(String value) {
        try {
            // This is form encoding, so "a b" becomes "a+b". UTF-8 is always supported, so the
            // catch does not run for that reason.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** The maps as an encoded JSON array; "" for no list. */
    public static String encodeValues(List<Map<String, String>> values) {
        // A null list gives "", while an empty list gives the encoded "[]", which is "%5B%5D".
        if (null == values) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (Map<String, String> value : values) {
            array.put(new JSONObject(value));
        }
        return encodeValue(array.toString());
    }

    public static AnalyticsEvent createEvent(String key, int type, EventLevel level, String value) {
        return new AnalyticsEvent(key, type, level, value);
    }
}
