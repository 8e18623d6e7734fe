/*
 * Adapts DatabaseTask so that subclasses only write: execute hands the task's database to db and
 * then calls write.
 */
package com.igexin.push.a;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.database.DatabaseTask;

/** A write of the settings store, run on the scheduler against the push database {@link #db}. */
public abstract class SettingsWriteTask extends DatabaseTask {
    public SQLiteDatabase db;

    protected SettingsWriteTask() {
        super(null);
    }

    public abstract void write();

    /**
     * Being final, execute always assigns db before write runs; subclasses override write, never
     * execute.
     */
    @Override
    public final void execute() {
        db = database;
        write();
    }
}
