/*
 * Wraps one named SharedPreferencesManager store in a process-wide singleton. The store is looked
 * up again on every call. Reads supply their own defaults, and writes pass values straight through
 * to saveParam.
 */
package com.igexin.push.core.cache;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.api.SharedPreferencesManager;

/** The push service's stored properties. */
public final class PropertyFile {
    private static final PropertyFile INSTANCE = new PropertyFile();

    private PropertyFile() {
    }

    public static PropertyFile getInstance() {
        return INSTANCE;
    }

    private static SharedPreferencesManager store() {
        return SharedPreferencesManager.get(XorStringDecoder.decodeString("").intern());
    }

    public long getLong(String key) {
        // Defaults to 0. Going through Number lets an Integer or a Long stored under the key both
        // read back as a long.
        return ((Number) store().getParam(key, 0L)).longValue();
    }

    /**
     * The optional varargs default is false when omitted, and only its first element is ever used.
     */
    public boolean getBoolean(String key, boolean... defaultValue) {
        return (Boolean) store().getParam(key, defaultValue.length > 0 && defaultValue[0]);
    }

    public void put(String key, Object value) {
        store().saveParam(key, value);
    }

    public void putString(String key, String value) {
        store().saveParam(key, value);
    }
}
