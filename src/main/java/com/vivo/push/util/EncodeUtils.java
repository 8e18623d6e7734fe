/*
 * Verifies a signature over raw bytes with a fixed algorithm and the given public key; a mismatch
 * returns false, while a bad key or an unknown algorithm throws.
 */
package com.vivo.push.util;

import apkmanager.stringen.v1.XorStringDecoder;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/** Checks a message's signature against the push service's public key. */
public final class EncodeUtils {
    public static boolean verify(byte[] data, PublicKey key, byte[] signature) throws GeneralSecurityException {
        Signature verifier = Signature.getInstance(XorStringDecoder.decodeString("").intern());
        verifier.initVerify(key);
        verifier.update(data);
        return verifier.verify(signature);
    }
}
