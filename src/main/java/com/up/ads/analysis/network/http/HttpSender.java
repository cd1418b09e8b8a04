package com.up.ads.analysis.network.http;

import com.up.ads.tool.http.HttpClient;
import com.up.channel.ChannelConfig;

public class HttpSender {

    /** Posts one batch of events (a JSON array); blocks, true when the server answered 200. */
    public static boolean post(String data) {
        // This blocks the calling thread, and a null answer from HttpClient counts as a failure.
        return null != HttpClient.post(ChannelConfig.serverUrl("/analytics/upload"), data);
    }
}
