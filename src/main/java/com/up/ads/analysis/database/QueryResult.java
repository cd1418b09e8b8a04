package com.up.ads.analysis.database;

import android.database.Cursor;

/**
 * The rows of a query order. The cursor stays open; the order's callback closes it.
 */
public class QueryResult {

    public Cursor cursor;

    /**
     * This only stores the cursor, and the order's callback must close it.
     */
    public void load(Cursor cursor) {
        this.cursor = cursor;
    }
}
