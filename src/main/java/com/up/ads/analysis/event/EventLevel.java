package com.up.ads.analysis.event;

public enum EventLevel {
    /**
     * This is the only level. HttpRequest.getPriority always returns it, and addEvent stores its
     * name().
     */
    ALYEventLevel_High_Prority
}
