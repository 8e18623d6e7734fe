/*
 * Maps integer keys to string values in one database table and mirrors five of them in public
 * fields. initCache reads the rows once and fills the fields by key. saveValue writes a row with
 * replace. Only reset updates its field after a write; put leaves the fields as they were loaded.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.GtcLog;

/** The core's key-value table: remote id (4), session report time (6), session records (7), local id (9), app info report time (15). */
public final class ConfigStore extends AbstractTable {

    public String remoteId;
    public String localId;
    public String content;
    public long sessionReportTime;
    public long appInfoReportTime;

    @Override
    public String getTableName() {
        return XorStringDecoder.decodeString("").intern();
    }

    @Override
    public String createSql() {
        return XorStringDecoder.decodeString("").intern();
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            cursor = query(new String[]{keyColumn(), valueColumn()}, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String value = cursor.getString(1);
                // Column 0 holds the key, read as an int; rows with unlisted keys are skipped.
                switch (cursor.getInt(0)) {
                    case 4:
                        remoteId = value;
                        break;
                    case 6:
                        // A value that is not a number throws NumberFormatException, which ends
                        // the whole loop at that row: fields already set stay, and later rows are
                        // not read.
                        sessionReportTime = Long.parseLong(value);
                        break;
                    case 7:
                        content = value;
                        break;
                    case 9:
                        localId = value;
                        break;
                    case 15:
                        appInfoReportTime = Long.parseLong(value);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            GtcLog.warn(e);
        } finally {
            // The cursor is closed even when parsing fails part way.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean saveValue(int key, String value) {
        ContentValues values = new ContentValues();
        values.put(keyColumn(), key);
        values.put(valueColumn(), value);
        // The result is false only when replace reports -1.
        return replace(null, values) != -1;
    }

    public boolean put(int key, String value) {
        return saveValue(key, value);
    }

    public boolean put(int key, long value) {
        // A long is stored as its decimal text, so 42 becomes "42", which initCache parses back
        // with Long.parseLong.
        return saveValue(key, String.valueOf(value));
    }

    /** Replaces the kept session records. */
    public void reset(String records) {
        // The field changes only after the write succeeds, so memory never holds records the write
        // did not accept.
        if (put(7, records)) {
            content = records;
        }
    }

    private static String keyColumn() {
        return XorStringDecoder.decodeString("").intern();
    }

    private static String valueColumn() {
        return XorStringDecoder.decodeString("").intern();
    }
}
