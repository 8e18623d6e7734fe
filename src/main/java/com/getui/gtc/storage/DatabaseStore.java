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
    public static String readDbValue(Context paramContext) {
        String str1 = null;
        Cursor localCursor = null;
        boolean bool = paramContext.getDatabasePath(XorStringDecoder._se_v1("").intern()).exists();
        if (bool) {
            if (dbHelper == null) {
                dbHelper = new DbHelper(paramContext);
            }
            SQLiteDatabase localSQLiteDatabase = null;

            try {
                localSQLiteDatabase = dbHelper.getReadableDatabase();
                String[] arrayOfString1 = {XorStringDecoder._se_v1("").intern()};

                String str2 = XorStringDecoder._se_v1("").intern();
                String[] arrayOfString2 = {XorStringDecoder._se_v1("").intern()};

                localCursor = localSQLiteDatabase.query(XorStringDecoder._se_v1("").intern(), arrayOfString1, str2, arrayOfString2, null, null, null);
                if ((localCursor != null) && (localCursor.moveToNext())) {
                    byte[] arrayOfByte = localCursor.getBlob(0);
                    if (arrayOfByte != null) {
                        byte[] arrayOfByteR = AesCipher.decrypt(arrayOfByte, CryptoUtils.digestHex(paramContext.getPackageName()));
                        str1 = new String(arrayOfByteR);
                    }
                }
            } catch (Exception e) {
                GtcLog.warn(e);
            } finally {
                if (localCursor != null) {
                    localCursor.close();
                }
                if (localSQLiteDatabase != null) {
                    localSQLiteDatabase.close();
                }
            }
        }
        return str1;
    }

    private static DbHelper dbHelper;

    public static final class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context paramContext) {
            super(paramContext, XorStringDecoder._se_v1("").intern(), null, 5);
        }

        @Override
        public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {

        }

        @Override
        public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {

        }

    }

}
