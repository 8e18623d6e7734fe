/*
 * Typed wrapper over one private SharedPreferences file. get opens the file by name, using either
 * a given context or one found through InvokeUtil. getParam reads a stored value of any type with
 * a fallback, and saveParam stores a value by its runtime type.
 */
package com.igexin.base.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.base.util.InvokeUtil;

/** Values of one preferences file of the app. */
public final class SharedPreferencesManager {
    private final SharedPreferences prefs;

    private SharedPreferencesManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPreferencesManager get(String name) {
        return get(InvokeUtil.findAppContext(), name);
    }

    public static SharedPreferencesManager get(Context context, String name) {
        return new SharedPreferencesManager(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public Object getParam(String key, Object defaultValue) {
        // Reads through getAll, so any stored type comes back boxed. A missing key gives the
        // default, and the stored type is not checked against the default's type.
        Object value = prefs.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public void saveParam(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Boolean, Integer, Long and Float keep their types. Anything else, including Double and
        // null, is stored as its String.valueOf text, so 2.5d comes back as "2.5" and null comes
        // back as "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
