/*
 * Holds one eagerly made instance whose every write opens the private preferences file, named
 * through XorStringDecoder, from PushClient's context.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushClient;

/** The push client's shared preferences. */
public final class PushPreferences {
    private static final PushPreferences INSTANCE = new PushPreferences();

    public static PushPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        // The file is looked up on each call, so PushClient must already hold a context; apply
        // updates memory at once and writes to disk in the background.
        return PushClient.getInstance().getContext()
                .getSharedPreferences(XorStringDecoder.decodeString("").intern(), Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
