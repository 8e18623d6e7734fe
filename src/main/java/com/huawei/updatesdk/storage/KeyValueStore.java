/*
 * Wraps two private SharedPreferences files that share one base name, one for strings and one for
 * longs, so the same key can hold both a text and a time without clashing. getInstance builds a
 * new store from the held context on every call. Writes use apply, so a later read sees the new
 * value at once while the disk write finishes in the background.
 */
package com.huawei.updatesdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.base.framework.context.ContextHolder;

/**
 * The update SDK's persistent key-value store. Times and texts are kept in two files, so that one key (a country)
 * holds both the time of its last query and the value it gave.
 */
public class KeyValueStore {
    private final SharedPreferences texts;

    private final SharedPreferences times;

    private KeyValueStore(Context context) {
        String name = XorStringDecoder._se_v1("").intern();
        // Adding the simple names String and Long to the base name gives the two distinct file
        // names.
        texts = context.getSharedPreferences(name + String.class.getSimpleName(), Context.MODE_PRIVATE);
        times = context.getSharedPreferences(name + Long.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public static KeyValueStore getInstance() {
        return new KeyValueStore(ContextHolder.getInstance().getContext());
    }

    public String getString(String key) {
        return texts.getString(key, null);
    }

    public void putString(String key, String value) {
        texts.edit().putString(key, value).apply();
    }

    public long getLastUpdateTime(String key) {
        // A key that was never stored gives 0.
        return times.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        times.edit().putLong(key, value).apply();
    }
}
