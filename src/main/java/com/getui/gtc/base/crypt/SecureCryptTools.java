/*
 * Derives the key afresh on every call from a digest of the app's package name, so the same app
 * always gets the same key and no key is stored. Algorithm names come from XorStringDecoder.
 * Neither encrypt nor decrypt passes an IV, so Cipher.init runs without parameters.
 */
package com.getui.gtc.base.crypt;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

/** Encrypts what the SDK stores on the device, with a key bound to the app. */
public final class SecureCryptTools {

    private static final SecureCryptTools instance = new SecureCryptTools();

    public static SecureCryptTools getInstance() {
        return instance;
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        return CryptTools.encrypt(XorStringDecoder.decodeString("").intern(), key(), null, data);
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        return CryptTools.decrypt(XorStringDecoder.decodeString("").intern(), key(), null, data);
    }

    /**
     * GtcProvider's context must be set first; before that, context() returns null and this line
     * throws NullPointerException.
     */
    private SecretKey key() throws GeneralSecurityException {
        byte[] seed = CryptTools.digest(XorStringDecoder.decodeString("").intern(),
                GtcProvider.context().getPackageName().getBytes());
        return CryptTools.wrapperKey(XorStringDecoder.decodeString("").intern(), seed);
    }
}
