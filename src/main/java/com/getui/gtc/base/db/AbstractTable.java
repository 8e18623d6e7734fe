/*
 * Each table reads and writes through the database that AbstractDb.addTables assigns to it. Before
 * then db is null, and any database access throws NullPointerException.
 */
package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** A table of an {@link AbstractDb}. */
public abstract class AbstractTable {

    AbstractDb db;

    public abstract String getTableName();

    public abstract String createSql();

    /** Loads what the table keeps in memory; called once the table is in its database. */
    public void initCache() {
    }

    /**
     * Despite its name, this returns whatever AbstractDb.getDatabase gives, which is the writable
     * database.
     */
    public SQLiteDatabase getReadableDatabase() {
        return db.getDatabase();
    }

    /** Inserts or replaces a row; -1 when that fails. */
    public long replace(String nullColumnHack, ContentValues values) {
        try {
            return getReadableDatabase().replace(getTableName(), nullColumnHack, values);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The caller owns the returned Cursor and must close it. Unlike replace, errors from the query
     * are not caught here.
     */
    public Cursor query(String[] columns, String selection, String[] args) {
        return getReadableDatabase().query(getTableName(), columns, selection, args, null, null, null);
    }
}
