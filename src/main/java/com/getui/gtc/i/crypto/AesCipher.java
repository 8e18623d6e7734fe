/*
 * Decrypts bytes with a key built from the key string's bytes in the platform default charset,
 * passing null as the third CryptTools argument.
 */
package com.getui.gtc.i.crypto;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.crypt.CryptTools;

import java.security.GeneralSecurityException;

/** AES with a text key, as the legacy id store wrote it. */
public final class AesCipher {

    public static byte[] decrypt(byte[] data, String key) throws GeneralSecurityException {
        // Any cipher failure reaches the caller as GeneralSecurityException; a null key throws
        // NullPointerException first.
        return CryptTools.decrypt(XorStringDecoder._se_v1("").intern(),
                CryptTools.wrapperKey(XorStringDecoder._se_v1("").intern(), key.getBytes()), null, data);
    }
}
