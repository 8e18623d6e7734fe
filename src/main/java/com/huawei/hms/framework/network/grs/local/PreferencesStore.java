/*
 * Wraps one private SharedPreferences file, named at construction, for reading and writing
 * strings.
 */
package com.huawei.hms.framework.network.grs.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's shared preferences of the given name.
 */
public class PreferencesStore {
    private final SharedPreferences preferences;

    public PreferencesStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting a failed write.
        preferences.edit().putString(key, value).apply();
    }
}
