/** Stand-in for the Toutiao SDK: hands out the one ad manager. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {

    private static TTAdManager manager;

    public static synchronized TTAdManager getInstance(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
