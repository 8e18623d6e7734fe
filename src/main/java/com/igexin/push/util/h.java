package com.igexin.push.util;

import com.igexin.push.core.PushConfig;

/** Seals a settings value for the settings database, with the database's key. */
public final class h {
    private h() {
    }

    public static byte[] a(byte[] data) {
        return com.igexin.b.a.a.a.b(data, PushConfig.encryptKey);
    }
}
