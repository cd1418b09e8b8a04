package com.up.ads.analysis.database.order;

import android.database.sqlite.SQLiteDatabase;

import com.up.ads.analysis.database.QueryResult;

/**
 * One statement for DatabaseWriter. Equality stays identity, so equal orders are both run.
 */
public class DbOrder {

    public interface Callback {

        /** Must close result.cursor. */
        void onQueryResult(DbOrder order, QueryResult result);

        /** Runs an ExeVoidCall order on the database thread. */
        void onExecute(DbOrder order, SQLiteDatabase db);

        void onResult(DbOrder order, Boolean ok);
    }

    public DbOrderType type;
    public String sql;
    /** Bind arguments of sql; DatabaseWriter runs plain SQL, so only an ExeVoidCall callback uses them. */
    public Object[] args;
    /**
     * The constructor does not set key, so it stays null unless assigned.
     */
    public String key;
    public Callback callback;

    /**
     * sql may be null for an ExeVoidCall that only wants the callback, as AnalysisManager.flush
     * uses it.
     */
    public DbOrder(DbOrderType type, String sql, Object[] args, Callback callback) {
        this.type = type;
        this.sql = sql;
        this.args = args;
        this.callback = callback;
    }
}
