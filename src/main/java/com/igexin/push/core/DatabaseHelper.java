package com.igexin.push.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.XorStringDecoder;

/** The push service's database, with its reads and writes by column values. */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, XorStringDecoder.decodeString("").intern(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows of a table whose columns hold the given values (all rows without columns), in the given order. */
    public Cursor query(String table, String[] columns, String[] values, String orderBy) {
        return getReadableDatabase().query(table, null, where(columns), values, null, null, orderBy);
    }

    public void update(String table, ContentValues values, String[] columns, String[] args) {
        getWritableDatabase().update(table, values, where(columns), args);
    }

    /** Removes the rows whose columns hold the given values. */
    public void update(String table, String[] columns, String[] args) {
        getWritableDatabase().delete(table, where(columns), args);
    }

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
