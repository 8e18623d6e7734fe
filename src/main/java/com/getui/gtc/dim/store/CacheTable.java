/*
 * Stores any serializable object per key in a SQLite table as encrypted Base64 text together with
 * its write time. storeValue serializes, encrypts, encodes and replaces the row. loadValue
 * reverses these steps into a CacheValue. Text that is too long is written to a file in the app
 * cache directory, named by a digest of the key, and the row holds a marker instead. Both methods
 * log and swallow every Throwable, returning null or false.
 */
package com.getui.gtc.dim.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H0340455e;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.config.CacheValue;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.device2.DimLogger;

import java.io.File;

public class CacheTable extends AbstractTable {

    @Override
    public String getTableName() {
        return H0340455e._se_v1("").intern();
    }
    @Override
    public String createSql() {
        return H0340455e._se_v1("").intern();
    }

    /**
     * Limit in characters of Base64 text, compared with String.length(). Only text longer than
     * this goes to a file.
     */
    static final long MAX_FILE_LENGTH = 2087152L;

    /**
     * Returns null when no row matches or when any step throws.
     */
    public final CacheValue loadValue (final String key) {
        final String valueColumn = H0340455e._se_v1("").intern();
        final String timeColumn = H0340455e._se_v1("").intern();
        CacheValue result = null;
        Cursor cursor = null;
        try {
            final String[] columns = { timeColumn, valueColumn };
            final String selection = H0340455e._se_v1("").intern();
            final SQLiteDatabase db = getReadableDatabase();
            // String.valueOf turns a null key into the text "null", so a null key queries that
            // literal value.
            cursor = db.query(
                    H0340455e._se_v1("").intern(),
                    columns,
                    selection,
                    new String[] { String.valueOf(key) },
                    null,
                    null,
                    null
            );
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToNext()) {
                String text = cursor.getString(cursor.getColumnIndex(valueColumn));
                final long time = cursor.getLong(cursor.getColumnIndex(timeColumn));
                cursor.close();
                // 数据存放在缓存文件中时，从文件读取
                if (!TextUtils.isEmpty(text) && text.equals(H0340455e._se_v1("").intern())) {
                    // The file name must be built exactly as in storeValue, or the stored file is
                    // never found.
                    File file = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H0340455e._se_v1("").intern(), (key + H0340455e._se_v1("").intern()).getBytes()));
                    if (file.exists()) {
                        text = new String(DeviceUtils.readFileBytes(file));
                    }
                }
                final byte[] cipher = Base64.decode(text, Base64.DEFAULT);
                final byte[] encoded = SecureCryptTools.getInstance().decrypt(cipher);
                Object value = DeviceUtils.deserialize(encoded);
                // time is the millisecond timestamp recorded by storeValue.
                result = new CacheValue(value, time);

            }
        } catch (Throwable e) {
            DimLogger.logWarning(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final boolean storeValue (final String key, final Object value) {

        final ContentValues values;
        long result;
        try {
            final byte[] serialized = DeviceUtils.serialize(value);
            final byte[] encrypted = SecureCryptTools.getInstance().encrypt(serialized);
            // Example: text of 2,087,153 characters goes to the file, while text of exactly
            // 2,087,152 characters stays in the row.
            String text = Base64.encodeToString(encrypted, Base64.DEFAULT);
            // 数据过长时写入缓存目录下的文件
            if (text.length() > MAX_FILE_LENGTH) {
                File file = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H0340455e._se_v1("").intern(), (key + H0340455e._se_v1("").intern()).getBytes()));
                // The file is written before the row is replaced, so if replace fails the file
                // remains on disk.
                DeviceUtils.writeBytesToFile(text.getBytes(), file);
                // The marker must equal the one loadValue compares against.
                text = H0340455e._se_v1("").intern();
            }

            values = new ContentValues();
            values.put(H0340455e._se_v1("").intern(), key);
            values.put(H0340455e._se_v1("").intern(), System.currentTimeMillis());
            values.put(H0340455e._se_v1("").intern(), text);

            result = replace(null, values);
        } catch (Throwable e) {
            DimLogger.logWarning(e);
            return false;
        }

        // replace returning -1 signals failure; any row id counts as success.
        return result != -1;
    }
}
