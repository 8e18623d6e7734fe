/*
 * Scheduled update of one task-store row: the values given at construction are written over the
 * row whose id matches, using the database that DatabaseTask.onRun fetches.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.database.DatabaseTask;

/** Writes a changed record of the task store. */
public final class TaskStoreUpdate extends DatabaseTask {
    private final long id;

    public TaskStoreUpdate(TaskStore store, ContentValues values, long id) {
        super(values);
        this.id = id;
    }

    @Override
    public void execute() {
        // The id becomes the only selection argument, as a decimal string, e.g. 42 becomes "42";
        // if no row matches, the update changes nothing.
        database.update(XorStringDecoder._se_v1("").intern(), contentValues, XorStringDecoder._se_v1("").intern(),
                new String[]{String.valueOf(id)});
    }
}
