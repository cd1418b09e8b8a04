package com.up.ads.analysis.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table of events waiting for upload; state 1 marks the rows handed to the upload session.
 */
public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * The name and version come from DatabaseApi.initialize.
     */
    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // State 0 means waiting and 1 means in the batch. AUTOINCREMENT never reuses a deleted
        // row's id, so ORDER BY id keeps the log order.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, state INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema.
    }
}
