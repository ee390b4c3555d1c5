/*
 * Stores pushed notifications in one SQLite table of title, message and url. insertData writes
 * through the handle that openDataBase opens, and getAllData reads the rows back for the list.
 */
package com.braratec.maroc.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Only openDataBase sets this, and insertData uses it directly, so openDataBase must be called
     * before any insert.
     */
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "notification.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notification (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() {
        db = getWritableDatabase();
    }

    public void insertData(String title, String message, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("message", message);
        values.put("url", url);
        db.insert("notification", null, values);
    }

    // All stored notifications, newest first.
    public Cursor getAllData() {
        // Null columns return every column in declared order, so index 1 is title. Because
        // AUTOINCREMENT ids only grow, sorting by descending _id puts the latest insert first.
        return getReadableDatabase().query("notification", null, null, null, null, null, "_id DESC");
    }
}
