/*
 * Keeps a start time, an end (network) time and a status for each order id in a database table,
 * and mirrors them in three in-memory sparse maps. Each save writes the row through replace and
 * updates the maps only when the write does not return -1, so memory never holds a value the table
 * rejected. initCache reloads every row into the maps. The getters read only memory, so rows saved
 * in an earlier run appear only after initCache has run.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.GtcLog;

public class CacheTable extends AbstractTable {

    /**
     * Per-order start times, filled by saveStartTime and initCache.
     */
    private SparseArray<Long> startTimes;
    private SparseArray<Long> endTimes;
    private SparseIntArray statuses;

    public CacheTable() {
        startTimes = new SparseArray<>();
        endTimes = new SparseArray<>();
        statuses = new SparseIntArray();
    }

    @Override
    public String getTableName() {
        return XorStringDecoder.decodeString("").intern();
    }

    @Override
    public String createSql() {
        return XorStringDecoder.decodeString("").intern();
    }

    /**
     * Falls back to 0 when nothing is cached, e.g. getStartTime(7) before any save returns 0.
     */
    public final long getStartTime(int orderId) {
        Long aLong = startTimes.get(orderId);
        if (aLong == null) {
            aLong = 0L;
        }
        return aLong;
    }

    public final void saveStartTime(int orderId, long time) {
        ContentValues values = new ContentValues();
        values.put(XorStringDecoder.decodeString("").intern(), orderId);
        values.put(XorStringDecoder.decodeString("").intern(), String.valueOf(time));
        // Times are stored as strings and parsed back with Long.parseLong in initCache.
        long result = replace(null, values);
        // A result of -1 marks a failed write, and the cache is then left untouched.
        if (result != -1) {
            startTimes.put(orderId, time);
        }
    }

    /**
     * Network time and status go in one row write, and both maps are updated together only when
     * that write succeeds.
     */
    public final void saveRecord(int orderId, long networkTime, int status) {
        ContentValues values = new ContentValues();
        values.put(XorStringDecoder.decodeString("").intern(), orderId);
        values.put(XorStringDecoder.decodeString("").intern(), String.valueOf(networkTime));
        values.put(XorStringDecoder.decodeString("").intern(), status);
        long result = replace(null, values);
        if (result != -1) {
            endTimes.put(orderId, networkTime);
            statuses.put(orderId, status);
        }
    }

    public final long getEndTime(int orderId) {
        Long aLong = endTimes.get(orderId);
        if (aLong == null) {
            return 0L;
        }
        return aLong;
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, so an unknown order looks the same as a
     * stored status 0.
     */
    public final int getStatus(int orderId) {
        return statuses.get(orderId);
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        String status = XorStringDecoder.decodeString("").intern();
        String sucTime = XorStringDecoder.decodeString("").intern();
        String startTime = XorStringDecoder.decodeString("").intern();
        String column = XorStringDecoder.decodeString("").intern();
        try {
            cursor = query(new String[]{column, startTime, sucTime, status}, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int orderId = cursor.getInt(cursor.getColumnIndex(column));
                    // Each time column is parsed on its own, so a null or non-numeric value skips
                    // only that map entry while the status and the other time still load.
                    try {
                        startTimes.put(orderId, Long.parseLong(cursor.getString(cursor.getColumnIndex(startTime))));
                    } catch (Exception e) {
                    }
                    try {
                        endTimes.put(orderId, Long.parseLong(cursor.getString(cursor.getColumnIndex(sucTime))));
                    } catch (Exception e) {
                    }
                    statuses.put(orderId, cursor.getInt(cursor.getColumnIndex(status)));
                }
            }
        } catch (Exception e) {
            GtcLog.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

}
