/** Stand-in for the InMobi SDK: SDK entry point and version. */

package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {

    private static final String VERSION = "1.0.0-standin";

    private static volatile String accountId;

    private InMobiSdk() {
    }

    public static void init(Context context, String account) {
        // Only records the account id; the real init also starts the SDK.
        accountId = account;
    }

    public static String getVersion() {
        return VERSION;
    }
}
