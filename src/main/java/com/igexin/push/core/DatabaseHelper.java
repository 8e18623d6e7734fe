/*
 * SQLite helper that creates the settings and task tables and, on open, has each store load its
 * rows. The query, update and delete helpers turn an array of column names into an equality
 * clause, joined by "and", whose placeholders are filled from a parallel array of values.
 */
package com.igexin.push.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.e.SettingsTable;
import com.igexin.push.core.storage.DatabaseCallback;
import com.igexin.push.core.storage.TaskStore;

/** The push service's database, with its reads and writes by column values; opening it loads the stores. */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Order matters: settings are loaded before the task store on every open and upgrade.
     */
    private static final DatabaseCallback[] STORES = {SettingsTable.getInstance(), TaskStore.getInstance()};

    public DatabaseHelper(Context context) {
        // Schema version 1; onUpgrade only runs if an existing database has a lower version
        // number.
        super(context, XorStringDecoder.decodeString("").intern(), null, 1);
    }

    /** A new database gets the settings table and the task table. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(XorStringDecoder.decodeString("").intern());
        db.execSQL(XorStringDecoder.decodeString("").intern());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each store migrates its own table; the helper itself runs no upgrade SQL.
        for (DatabaseCallback store : STORES) {
            store.onUpgrade(db);
        }
    }

    /** Each store loads what it keeps: the settings into the service's state, the pending uploads. */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // For each store in turn, loadTasks reads its rows and then onOpen runs, all before the
        // next store starts.
        for (DatabaseCallback store : STORES) {
            store.loadTasks(db);
            store.onOpen();
        }
    }

    /** The rows of a table whose columns hold the given values (all rows without columns), in the given order. */
    public Cursor query(String table, String[] columns, String[] values, String orderBy) {
        // The columns argument is turned into the selection; the result columns are always all
        // columns, given by null.
        return getReadableDatabase().query(table, null, where(columns), values, null, null, orderBy);
    }

    /**
     * The args must match the columns one to one and in the same order.
     */
    public void update(String table, ContentValues values, String[] columns, String[] args) {
        getWritableDatabase().update(table, values, where(columns), args);
    }

    /** Removes the rows whose columns hold the given values. */
    public void update(String table, String[] columns, String[] args) {
        getWritableDatabase().delete(table, where(columns), args);
    }

    /**
     * For example, {"a", "b"} becomes "a = ? and b = ?". A null array gives a null clause, and an
     * empty array gives an empty string.
     */
    private static String where(String[] columns) {
        if (columns == null) {
            return null;
        }
        StringBuilder where = new StringBuilder();
        for (String column : columns) {
            where.append(where.length() == 0 ? "" : " and ").append(column).append(" = ?");
        }
        return where.toString();
    }
}
