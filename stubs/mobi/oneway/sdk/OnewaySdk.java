/** Stand-in for the Oneway SDK: entry point. Configures nothing real. */
package mobi.oneway.sdk;

import android.content.Context;

public class OnewaySdk {

    private static final String VERSION = "1.0.0-standin";

    private static String publishId;

    public static boolean isConfigured() {
        return publishId != null;
    }

    public static void configure(Context context, String publishId) {
        OnewaySdk.publishId = publishId;
    }

    public static String getVersion() {
        return VERSION;
    }
}
