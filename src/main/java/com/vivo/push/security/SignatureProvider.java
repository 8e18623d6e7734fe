/*
 * Declares signing of a string, the matching public key, and checking a signature against a given
 * key.
 */
package com.vivo.push.security;

import java.security.PublicKey;

/** Signs with this app's key and checks signatures. */
public interface SignatureProvider {
    String sign(String data);

    PublicKey getPublicKey();

    boolean verify(byte[] data, PublicKey key, byte[] signature);
}
