/*
 * Callbacks a database table implements: onUpgrade and loadTasks receive the open SQLiteDatabase,
 * while onOpen is called with no database at all.
 */
package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

/** A table of the push database: loaded when it opens, changed when it upgrades. */
public interface DatabaseCallback {
    void onUpgrade(SQLiteDatabase db);

    void onOpen();

    void loadTasks(SQLiteDatabase db);
}
