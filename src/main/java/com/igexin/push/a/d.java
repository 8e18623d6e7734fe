package com.igexin.push.a;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.database.DatabaseTask;

/** A write of the settings store, run on the scheduler against the push database {@link #d}. */
public abstract class d extends DatabaseTask {
    public SQLiteDatabase d;

    protected d() {
        super(null);
    }

    public abstract void a_();

    @Override
    public final void execute() {
        d = database;
        a_();
    }
}
