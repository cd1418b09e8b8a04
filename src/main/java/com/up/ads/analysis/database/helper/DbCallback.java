package com.up.ads.analysis.database.helper;

/**
 * Listeners are registered by key through DatabaseApi.registerCallback.
 */
public interface DbCallback {

    /** Rows inserted under this key were committed. */
    void onDataChanged(String key);
}
