package com.vivo.push.security;

import java.security.PublicKey;

/** Signs with this app's key and checks signatures; {@code a(String)} and {@code a()} are the short names. */
public interface SignatureProvider {
    String sign(String data);

    PublicKey getPublicKey();

    boolean verify(byte[] data, PublicKey key, byte[] signature);

    default String a(String data) {
        return sign(data);
    }

    default PublicKey a() {
        return getPublicKey();
    }
}
