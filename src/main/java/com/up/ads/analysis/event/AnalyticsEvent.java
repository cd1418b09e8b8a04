package com.up.ads.analysis.event;

import org.json.JSONObject;

public class AnalyticsEvent {

    public final String key;
    public final int type;
    public final EventLevel level;
    public final String value;
    /**
     * The time is taken when the event object is built, not when it is stored or uploaded.
     */
    public final long time = System.currentTimeMillis();
    public JSONObject deviceInfo;

    /**
     * The constructor is package-private, so events are made through EventBuilder.createEvent.
     */
    AnalyticsEvent(String key, int type, EventLevel level, String value) {
        this.key = key;
        this.type = type;
        this.level = level;
        this.value = value;
    }
}
