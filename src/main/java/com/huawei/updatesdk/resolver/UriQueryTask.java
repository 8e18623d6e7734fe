/*
 * Queries a content URI on an AsyncTask background thread for one string column. On success it
 * sets that string as the shared update server URL and records it under the cache key, together
 * with the current time. It returns the string, or null on any failure.
 */
package com.huawei.updatesdk.resolver;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.storage.KeyValueStore;
import com.huawei.updatesdk.base.framework.context.ContextHolder;
import com.huawei.updatesdk.log.UpdateLogger;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;

public class UriQueryTask extends AsyncTask<Void, Void, String> {
    private String uri;
    private String cacheKey;

    public UriQueryTask(String uri, String cacheKey) {
        this.uri = uri;
        this.cacheKey = cacheKey;
    }

    @Override
    public String doInBackground(Void... params) {
        String associatedHash = XorStringDecoder.decodeString("").intern();
        String TAG = XorStringDecoder.decodeString("").intern();
        // A null or empty URI returns null without touching the content resolver.
        if (TextUtils.isEmpty(this.uri)) {
            return null;
        }
        Uri parsedUri = Uri.parse(this.uri);
        String strHash = null;
        Cursor cursor = null;
        try {
            cursor = ContextHolder.getInstance().getContext().getContentResolver().query(parsedUri, null, null, null, null);
            if (cursor == null) {
                UpdateLogger.logError(TAG, XorStringDecoder.decodeString("").intern());
            } else if (!cursor.moveToFirst()) {
                UpdateLogger.logError(TAG, XorStringDecoder.decodeString("").intern());
            } else {
                // Only the first row is read. If the column is missing, getColumnIndex gives -1
                // and the resulting exception is caught below.
                strHash = cursor.getString(cursor.getColumnIndex(XorStringDecoder.decodeString("").intern()));
                UpdateConfig.getInstance().setServerUrl(strHash);
                // The timestamp and the value are both written under the same cacheKey, the
                // timestamp first.
                KeyValueStore.getInstance().putLong(this.cacheKey, System.currentTimeMillis());
                KeyValueStore.getInstance().putString(this.cacheKey, strHash);
            }
        } catch (Exception queryError) {
            // A query or read failure is only logged; strHash remains null unless the failure came
            // after it was assigned.
            UpdateLogger.logError(TAG, XorStringDecoder.decodeString("").intern() + queryError.toString());
        } finally {
            if (cursor != null) {
                // The cursor is closed even after a failure, and an error from close is logged
                // rather than thrown.
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    ErrorLogger.log(TAG, associatedHash);
                }
            }
        }
        return strHash;
    }
}
