/*
 * Obtains a 256-bit symmetric key for encryption and decryption from a platform key store, loading
 * it by alias when present and generating it otherwise. The constructor opens the store and then
 * resolves the key, caching it in a field so later calls return it directly. Each step catches its
 * own exceptions, logs them and falls back to null or false, so a failed setup leaves the key null
 * instead of throwing.
 */
package com.vivo.push.security;

import android.security.keystore.KeyGenParameterSpec;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.util.LogUtil;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class AesKeyManager implements SymmetricKeyProvider {
    private KeyStore keyStore;
    private SecretKey secretKey;

    /**
     * The store must be opened before the key lookup; the returned key is ignored here because the
     * method also assigns secretKey.
     */
    public AesKeyManager() {
        initKeyStore();
        getOrCreateSecretKey();
    }

    private void initKeyStore() {
        try {
            this.keyStore = KeyStore.getInstance(XorStringDecoder.decodeString("")
                    .intern());
            // Loading with a null stream initializes the store; until a load succeeds,
            // containsAlias and getEntry throw KeyStoreException.
            this.keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(XorStringDecoder.decodeString("")
                    .intern(), new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(e.getMessage())
                    .toString());
        }
    }

    private SecretKey getOrCreateSecretKey() {
        try {
            if (this.secretKey != null) {
                return this.secretKey;
            }
            KeyGenerator keyGenerator;
            // If the store cannot be opened, hasKeyAlias reports false, so this takes the
            // generation path instead of loading.
            if (hasKeyAlias()) {
                this.secretKey = loadSecretKey();
            } else {
                keyGenerator = KeyGenerator.getInstance(XorStringDecoder.decodeString("")
                        .intern(), XorStringDecoder.decodeString("")
                        .intern());
                // purposes 3 = encrypt | decrypt
                keyGenerator.init(new KeyGenParameterSpec.Builder(XorStringDecoder.decodeString("")
                        .intern(), 3).setBlockModes(XorStringDecoder.decodeString("")
                        .intern())
                        .setEncryptionPaddings(XorStringDecoder.decodeString("")
                                .intern())
                        .setKeySize(256)
                        .build());
                this.secretKey = keyGenerator.generateKey();
            }
            return this.secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(XorStringDecoder.decodeString("")
                    .intern(), new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(e.getMessage())
                    .toString());
            // Returning null leaves secretKey null, so the next call starts over.
            return null;
        }
    }

    private boolean hasKeyAlias() {
        try {
            // Reopens the store lazily in case the constructor's attempt failed; if it fails
            // again, the null store throws inside the try and the method reports false.
            if (this.keyStore == null) {
                initKeyStore();
            }
            return this.keyStore.containsAlias(XorStringDecoder.decodeString("")
                    .intern());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(XorStringDecoder.decodeString("")
                    .intern(), new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(e.getMessage())
                    .toString());
            return false;
        }
    }

    private SecretKey loadSecretKey() {
        try {
            // A null protection parameter is passed; an entry of another type makes the cast
            // throw, which is caught and yields null.
            return ((KeyStore.SecretKeyEntry) this.keyStore.getEntry(XorStringDecoder.decodeString("")
                    .intern(), null)).getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(XorStringDecoder.decodeString("")
                    .intern(), new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(e.getMessage())
                    .toString());
            return null;
        }
    }
}
