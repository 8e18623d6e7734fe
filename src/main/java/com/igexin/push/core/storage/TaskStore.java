/*
 * Holds pending task records in a process-wide in-memory list and mirrors every change into a
 * database table through tasks submitted to TaskManager. loadTasks fills the list from the table
 * at startup, discarding rows that are too old or have used up their attempts. addTask enforces a
 * total cap and per-type caps before adding, deleteTask removes from both list and table, and
 * updateTaskTime bumps a record's time and attempt count. The list is changed at once, while
 * database writes run whenever TaskManager executes them.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.config.PushConfig;
import com.igexin.push.core.action.TaskRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskStore implements DatabaseCallback {
    private static final String keys = "";
    /**
     * Copy-on-write, so loops such as findTask and countByType can run while other threads add or
     * remove records.
     */
    public final List<TaskRecord> tasks = new CopyOnWriteArrayList<>();

    private static final int MAX_TASKS = 318;
    private static final int MAX_TYPE3_TASKS = 300;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TaskStore instance;

    private TaskStore() {
    }

    public static TaskStore getInstance() {
        if (instance == null) {
            synchronized (TaskStore.class) {
                if (instance == null) {
                    instance = new TaskStore();
                }
            }
        }
        return instance;
    }

    private List<TaskRecord> getTasks() {
        return tasks;
    }

    /**
     * Maps a record to a row: id, content bytes passed through ByteCodec.encode, type, time and
     * attempt count; a null record gives null.
     */
    public static ContentValues toContentValues(TaskRecord task) {
        if (task == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        Long id = task.id;
        values.put(XorStringDecoder._se_v1(keys).intern(), id);
        byte[] raw = com.igexin.lib.codec.ByteCodec.encode(task.content.getBytes());
        values.put(XorStringDecoder._se_v1(keys).intern(), raw);
        Byte type = task.type;
        values.put(XorStringDecoder._se_v1(keys).intern(), type);
        Long time = task.time;
        values.put(XorStringDecoder._se_v1(keys).intern(), time);
        Integer count = task.count;
        values.put(XorStringDecoder._se_v1(keys).intern(), count);
        return values;
    }

    public final TaskRecord findTask(long id) {
        for (TaskRecord t : tasks) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /**
     * The list entry is removed only if present, but the database delete by id is submitted in
     * every case; immediate is passed to submit together with its negation.
     */
    public final void deleteTask(long id, boolean immediate) {
        TaskRecord task = findTask(id);
        if (task != null) {
            tasks.remove(task);
        }

        com.igexin.lib.core.task.TaskManager.getInstance().submit(new com.igexin.push.database.DatabaseTask(toContentValues(task)) {
            @Override
            public final void execute() {
                database.delete(XorStringDecoder._se_v1(keys).intern(), XorStringDecoder._se_v1(keys).intern(), new String[]{String.valueOf(id)});
            }
        }, immediate, !immediate);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db) {
    }

    @Override
    public final void onOpen() {
    }

    @Override
    public final void loadTasks(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    XorStringDecoder._se_v1(keys).intern(),
                    new String[]{
                            XorStringDecoder._se_v1(keys).intern(),
                            XorStringDecoder._se_v1(keys).intern(),
                            XorStringDecoder._se_v1(keys).intern(),
                            XorStringDecoder._se_v1(keys).intern(),
                            XorStringDecoder._se_v1(keys).intern()
                    },
                    null, null, null, null, null
            );
            long now = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indices follow the projection order above: 0 id, 1 encoded content, 2
                    // type, 3 time, 4 attempt count.
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long storedTime = cursor.getLong(3);
                    int count = cursor.getInt(4);

                    // Drop records older than three days or that reached the attempt limit
                    if ((storedTime != 0 && now - storedTime > 259200000) || count >= PushConfig.maxTaskAttempts - 1) {
                        // A stored time of 0 never expires by age; if maxTaskAttempts were 5, rows
                        // with a count of 4 or more are dropped here.
                        deleteTask(id, true);
                    } else {
                        String payload = new String(com.igexin.lib.codec.ByteCodec.decode(cursor.getBlob(1)));
                        TaskRecord t = new TaskRecord(id, payload, type, storedTime);
                        t.count = count;
                        tasks.add(t);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends loading early, keeping the records already added to the list.
            if (cursor != null) {
                cursor.close();
            }
            return;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Deletes the earliest-added record of the given type, in list order, from both list and
     * table.
     */
    private void removeFirstOfType(byte type) {
        TaskRecord toDelete = null;
        try {
            for (TaskRecord t : tasks) {
                if (t.type == type) {
                    toDelete = t;
                    break;
                }
            }
            if (toDelete != null) {
                deleteTask(toDelete.id, true);
            }
        } catch (Throwable ignored) {
        }
    }

    private int countByType(byte type) {
        int n = 0;
        for (TaskRecord t : tasks) {
            if (t.type == type) {
                n++;
            }
        }
        return n;
    }

    /**
     * Silently rejects a record when a cap is reached; only accepted records are persisted.
     */
    public final void addTask(TaskRecord task) {
        // At 318 or more records, only types 2 and 7 get through, since they replace an existing
        // record instead of adding to the count.
        if (tasks.size() >= MAX_TASKS
                && task.type != 2 && task.type != 7) {
            return;
        }

        switch (task.type) {
            case 2:
            case 7:
                // Types 2 and 7 keep one record each: the earlier one is removed first, so adding
                // a type-2 record at 318 keeps the list at 318 if one existed, or raises it to 319
                // if none did.
                removeFirstOfType(task.type);
                break;
            case 3:
                if (countByType((byte) 3) >= MAX_TYPE3_TASKS) return;
                break;
            case 5:
                if (countByType((byte) 5) >= 3) return;
                break;
            case 6:
                if (countByType((byte) 6) >= 10) return;
                break;
            case 8:
                if (countByType((byte) 8) >= 3) return;
                break;
        }

        tasks.add(task);

        // replace inserts the row or overwrites one with the same key, so re-adding a record does
        // not fail.
        com.igexin.lib.core.task.TaskManager.getInstance().submit(new com.igexin.push.database.DatabaseTask(toContentValues(task)) {
            @Override
            public final void execute() {
                database.replace(XorStringDecoder._se_v1(keys).intern(), null, contentValues);
            }
        }, false, true);
    }

    /**
     * Sets the new time and increments the attempt count that loadTasks later compares with the
     * attempt limit; returns false and writes nothing when the id is not in the list.
     */
    private boolean updateTaskTime(long id, long time) {
        TaskRecord task = findTask(id);
        if (task != null) {
            task.time = time;
            task.count++;
            com.igexin.lib.core.task.TaskManager.getInstance().submit(new com.igexin.push.database.DatabaseTask(toContentValues(task)) {
                @Override
                public final void execute() {
                    database.update(XorStringDecoder._se_v1(keys).intern(), contentValues, XorStringDecoder._se_v1(keys).intern(), new String[]{String.valueOf(id)});
                }
            }, true, true);
            return true;
        }
        return false;
    }
}
