/*
 * Keeps one signer per process, built on first use from the application context, so no
 * shorter-lived context is held for the process lifetime.
 */
package com.vivo.push.security;

import android.content.Context;

/** Holds this app's signer: the key pair in the Android key store. */
public final class SignerHolder {
    private static SignerHolder instance;
    private final SignatureProvider signer;

    private SignerHolder(Context context) {
        this.signer = new RsaSignatureManager(context);
    }

    /**
     * Synchronized, so only one signer is ever built.
     */
    public static synchronized SignerHolder getInstance(Context context) {
        if (instance == null) {
            instance = new SignerHolder(context.getApplicationContext());
        }
        return instance;
    }

    public final SignatureProvider getSigner() {
        return this.signer;
    }
}
