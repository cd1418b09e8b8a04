package com.up.ads.analysis.database;

import android.content.Context;

import com.up.ads.analysis.database.helper.DbCallback;
import com.up.ads.analysis.database.order.DbOrder;

/**
 * Runs database orders one after another on its own thread.
 */
public interface DatabaseApi {

    /**
     * This must run before the first enqueue.
     */
    void initialize(Context context, String dbName, int dbVer);

    void enqueue(DbOrder order);

    /**
     * The key is the one that DbCallback.onDataChanged later reports.
     */
    void registerCallback(String key, DbCallback callback);
}
