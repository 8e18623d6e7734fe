/*
 * A RequestPreferences store opened by context and preferences name, with get as a shorthand for
 * getString with a default.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import com.huawei.hms.framework.network.grs.a.RequestPreferences;

/**
 * The cache's name for {@link com.huawei.hms.framework.network.grs.local.PreferencesStore}; {@link #get} reads
 * the answers kept.
 */
public class PreferencesStore extends RequestPreferences {
    public PreferencesStore(Context context, String name) {
        super(context, name);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }
}
