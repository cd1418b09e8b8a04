/** Stand-in for the Toutiao SDK: the ad manager. Holds the app id and name; contacts nothing. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private String appId;
    private String name;

    TTAdManager() {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
