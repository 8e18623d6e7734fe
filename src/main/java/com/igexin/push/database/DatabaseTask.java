/*
 * Base for scheduled database writes: it keeps the ContentValues a subclass writes, and onRun
 * fetches the writable database from PushCore into the database field.
 */
package com.igexin.push.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.PushCore;
import com.igexin.push.task.PushTask;

/** A write to the push database, run on the scheduler. */
public abstract class DatabaseTask extends PushTask {
    public final ContentValues contentValues;
    /**
     * Null until onRun has run, so a subclass's write depends on onRun being called first.
     */
    public SQLiteDatabase database;

    public DatabaseTask(ContentValues contentValues) {
        this.contentValues = contentValues;
    }

    @Override
    public void onRun() {
        this.database = PushCore.Instance.database.getWritableDatabase();
    }
}
