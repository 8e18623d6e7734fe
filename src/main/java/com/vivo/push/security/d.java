package com.vivo.push.security;

import android.content.Context;

/** Holds this app's signer: the key pair in the Android key store. */
public final class d {
    private static d instance;
    private final SignatureProvider signer;

    private d(Context context) {
        this.signer = new RsaSignatureManager(context);
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context.getApplicationContext());
        }
        return instance;
    }

    public final SignatureProvider a() {
        return this.signer;
    }
}
