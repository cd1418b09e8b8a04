package com.up.ads.core;

import android.content.Context;

import com.up.ads.manager.config.OnlineConfig;

/**
 * The optional "__dynamic_key" of load events, as the online config gives it.
 */
public class DynamicKeyHelper {

    private static final DynamicKeyHelper instance = new DynamicKeyHelper();

    public static DynamicKeyHelper getInstance() {
        return instance;
    }

    /**
     * context is not used; before any config is parsed, or when a config has no "dynamic_key", the
     * key is empty.
     */
    public String getDynamicKey(Context context) {
        return OnlineConfig.getInstance().getDynamicKey();
    }
}
