/*
 * Encrypts with whatever PushConfig.encryptKey holds at call time, so changing the key changes all
 * later output.
 */
package com.igexin.push.util;

import com.igexin.push.core.PushConfig;

/** Seals a settings value for the settings database, with the database's key. */
public final class SettingsCipher {
    private SettingsCipher() {
    }

    public static byte[] seal(byte[] data) {
        return com.igexin.b.a.a.StoreCipher.encrypt(data, PushConfig.encryptKey);
    }
}
