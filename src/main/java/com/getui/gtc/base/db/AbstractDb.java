/*
 * Subclasses supply the database name and version. The helper is built lazily on the first
 * getDatabase call. SQLite runs each table's create statement only when the database file is first
 * created, so only tables added before then get created. onUpgrade is empty, so a version change
 * runs no SQL.
 */
package com.getui.gtc.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.List;

/** A SQLite database of the SDK, opened on first use, that creates the tables added to it. */
public abstract class AbstractDb {

    private final List<AbstractTable> tables = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    /** Puts the tables in this database, then lets each load its cache. */
    public final void addTables(AbstractTable... added) {
        // The first loop links every table before any initCache runs, so one table's cache loading
        // can already reach the database and its sibling tables.
        for (AbstractTable table : added) {
            table.db = this;
            tables.add(table);
        }
        for (AbstractTable table : added) {
            table.initCache();
        }
    }

    /**
     * synchronized so that concurrent first calls cannot build two helpers; getWritableDatabase is
     * called on every access and opens or creates the file as needed.
     */
    final synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(GtcProvider.context(), getDbName(), null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (AbstractTable table : tables) {
                        db.execSQL(table.createSql());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
