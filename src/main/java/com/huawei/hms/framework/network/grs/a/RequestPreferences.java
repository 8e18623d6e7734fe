/*
 * Adds nothing to PreferencesStore; the constructor passes the context and store name straight
 * through, so both types behave alike.
 */
package com.huawei.hms.framework.network.grs.a;

import android.content.Context;

import com.huawei.hms.framework.network.grs.local.PreferencesStore;

/**
 * The request engine's name for the {@link PreferencesStore} that a request carries.
 */
public class RequestPreferences extends PreferencesStore {
    public RequestPreferences(Context context, String name) {
        super(context, name);
    }
}
