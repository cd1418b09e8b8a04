package com.up.channel;

public class ChannelConfig {
    // true表示国外, false表示国内; set by UpBaseSdk.init
    public static boolean isForeign = true;

    /**
     * Every address of the SDK's own backend is this base plus a path. The system property
     * "up.ads.server" points it at another server.
     */
    public static String serverUrl(String path) {
        // The property is read on every call, so a change applies to the next request. path must
        // start with "/".
        return System.getProperty("up.ads.server", "https://ads-backend.example") + path;
    }
}
