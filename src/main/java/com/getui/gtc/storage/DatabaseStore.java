/*
 * Reads one encrypted value from a local SQLite database and returns it as a decrypted string, or
 * null. It does this only when the database file already exists. A static helper is created on
 * first use and opens the database at schema version 5. Its create and upgrade callbacks are
 * empty, so the helper never builds or migrates tables itself. readDbValue queries one column with
 * a fixed selection and takes the blob from the first row. It decrypts the blob with AesCipher,
 * keyed by a hex digest of the package name.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.i.crypto.AesCipher;
import com.getui.gtc.i.crypto.CryptoUtils;
import com.getui.gtc.log.GtcLog;

public final class DatabaseStore {

    // Reads the first stored blob and turns it into a string using a key derived from the package name.
    public static String readDbValue(Context context) {
        String result = null;
        Cursor cursor = null;
        // Checking for the file first keeps getReadableDatabase from creating an empty database
        // just to read it.
        if (context.getDatabasePath(XorStringDecoder._se_v1("").intern()).exists()) {
            if (dbHelper == null) {
                dbHelper = new DbHelper(context);
            }
            SQLiteDatabase db = null;

            try {
                db = dbHelper.getReadableDatabase();
                String[] columns = {XorStringDecoder._se_v1("").intern()};

                String selection = XorStringDecoder._se_v1("").intern();
                String[] selectionArgs = {XorStringDecoder._se_v1("").intern()};

                cursor = db.query(XorStringDecoder._se_v1("").intern(), columns, selection, selectionArgs, null, null, null);
                // Only the first matching row is used; no row or a null blob leaves the result
                // null.
                if ((cursor != null) && (cursor.moveToNext())) {
                    byte[] blob = cursor.getBlob(0);
                    if (blob != null) {
                        result = new String(AesCipher.decrypt(blob, CryptoUtils.digestHex(context.getPackageName())));
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a missing table or a failed decryption, is logged and the
                // method returns null.
                GtcLog.warn(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    // The database is closed after every read, so the next call reopens it through
                    // the shared helper.
                    db.close();
                }
            }
        }
        return result;
    }

    private static DbHelper dbHelper;

    public static final class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, XorStringDecoder._se_v1("").intern(), null, 5);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {

        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

}
