/*
 * Signs strings and verifies signatures with an asymmetric key pair kept in a platform key store
 * under one alias. The key store, subject name and both keys are static, so every instance shares
 * them and the first keys read are cached for the whole process, while each instance keeps its own
 * Context for key creation. The constructor opens the store and creates the pair when the alias is
 * missing; getPrivateKey and getPublicKey later read the pair back by alias, generating it first
 * if needed. Failures are logged and turned into null or false results rather than exceptions.
 */
package com.vivo.push.security;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.util.LogUtil;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class RsaSignatureManager implements SignatureProvider {
    /**
     * Shared by all instances; set by loadKeyStore and reopened by hasKeyAlias when null.
     */
    private static KeyStore keyStore;
    private static PrivateKey privateKey;
    private static PublicKey publicKey;
    /**
     * Certificate subject for generated pairs; only loadKeyStore assigns it, so it must run before
     * createKeyPair.
     */
    private static X500Principal subject;
    private Context context;

    /**
     * loadKeyStore runs first because createKeyPair needs both the opened store and the subject it
     * sets.
     */
    public RsaSignatureManager(Context context) {
        this.context = context;
        try {
            loadKeyStore();
            createKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            String intern = XorStringDecoder.decodeString("")
                    .intern();
            String message = e.getMessage();
            LogUtil.error(XorStringDecoder.decodeString("")
                    .intern(), new StringBuilder(intern).append(message)
                    .toString());
        }
    }

    private static void createKeyPair(Context context) {
        String keyAlias = XorStringDecoder.decodeString("")
                .intern();
        String tag = XorStringDecoder.decodeString("")
                .intern();
        try {
            // Without a Context no spec can be built, so nothing is generated and later key
            // lookups find no entry.
            if (context == null) {
                LogUtil.debug(tag, "");
            } else if (!hasKeyAlias(keyAlias)) {
                // Validity runs from now to 999 years ahead, with the fixed serial number 1337 on
                // the certificate.
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // certificate valid for 999 years
                end.add(Calendar.YEAR, 999);
                KeyPairGeneratorSpec keyPairGeneratorSpec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                        .setAlias(keyAlias)
                        .setSubject(subject)
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance(XorStringDecoder.decodeString("")
                        .intern(), XorStringDecoder.decodeString("")
                        .intern());
                generator.initialize(keyPairGeneratorSpec);
                // The returned pair is not kept; the code reads it back from the key store by
                // alias instead.
                generator.generateKeyPair();
            } else {
                LogUtil.debug(tag, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(tag, new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(e.getMessage())
                    .toString());
        }
    }

    private static PrivateKey getPrivateKey(Context context) {
        String keyAlias = XorStringDecoder.decodeString("").intern();
        String tag = XorStringDecoder.decodeString("").intern();
        try {
            // A cached key is returned even when context is null, because this check comes before
            // the context test.
            if (privateKey != null) {
                return privateKey;
            }
            if (context == null) {
                LogUtil.debug(tag, XorStringDecoder.decodeString("")
                        .intern());
                return null;
            }
            if (!hasKeyAlias(keyAlias)) {
                createKeyPair(context);
            }
            KeyStore.Entry entry = keyStore.getEntry(keyAlias, null);
            // Only a private-key entry is accepted; a missing entry or one of another type falls
            // through to null.
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                privateKey = privateKeyEntry.getPrivateKey();
                return privateKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(tag, new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(e.getMessage())
                    .toString());
        }
        return null;
    }

    private static void loadKeyStore() {
        try {
            keyStore = KeyStore.getInstance(XorStringDecoder.decodeString("")
                    .intern());
            keyStore.load(null);
            subject = new X500Principal(XorStringDecoder.decodeString("")
                    .intern());
        } catch (Exception e) {
            e.printStackTrace();
            String intern = XorStringDecoder.decodeString("")
                    .intern();
            String message = e.getMessage();
            LogUtil.error(XorStringDecoder.decodeString("")
                    .intern(), new StringBuilder(intern).append(message)
                    .toString());
        }
    }

    private static boolean hasKeyAlias(String alias) {
        // An empty alias never matches, so callers treat it as absent.
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            if (keyStore == null) {
                loadKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
            String intern = XorStringDecoder.decodeString("")
                    .intern();
            String message = e.getMessage();
            LogUtil.error(XorStringDecoder.decodeString("")
                    .intern(), new StringBuilder(intern).append(message)
                    .toString());
            return false;
        }
    }

    @Override
    public final String sign(String data) {
        String signature = null;
        String tag = XorStringDecoder.decodeString("")
                .intern();
        try {
            // Empty input or no available private key returns null without signing; the second
            // getPrivateKey call below gets the cached static key.
            if (!(TextUtils.isEmpty(data) || getPrivateKey(this.context) == null)) {
                byte[] bytes = data.getBytes(XorStringDecoder.decodeString("")
                        .intern());
                PrivateKey privateKey2 = getPrivateKey(this.context);
                Signature signer = Signature.getInstance(XorStringDecoder.decodeString("")
                        .intern());
                signer.initSign(privateKey2);
                signer.update(bytes);
                // NO_WRAP yields the Base64 text as one line with no line breaks.
                String encodeToString = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
                // Logs the input's hash code rather than the input, followed by the signature.
                LogUtil.debug(tag, data.hashCode() + XorStringDecoder.decodeString("")
                        .intern() + encodeToString);
                signature = encodeToString;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(tag, new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(e.getMessage())
                    .toString());
        }
        return signature;
    }

    @Override
    public final PublicKey getPublicKey() {
        String keyAlias = XorStringDecoder.decodeString("")
                .intern();
        try {
            if (publicKey != null) {
                return publicKey;
            }
            // Uses this instance's Context; if it is null no pair is created and the lookup below
            // returns null.
            if (!hasKeyAlias(keyAlias)) {
                createKeyPair(this.context);
            }
            KeyStore.Entry entry = keyStore.getEntry(keyAlias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                // The public key comes from the certificate stored with the private-key entry,
                // then is cached for every instance.
                publicKey = privateKeyEntry.getCertificate().getPublicKey();
                return publicKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(XorStringDecoder.decodeString("")
                    .intern(), new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(e.getMessage())
                    .toString());
        }
        return null;
    }

    @Override
    public final boolean verify(byte[] data, PublicKey key, byte[] signature) {
        try {
            // Needs no stored state: any key and signature can be checked, and any failure, such
            // as an unusable key or malformed signature, gives false instead of throwing.
            Signature verifier = Signature.getInstance(XorStringDecoder.decodeString("")
                    .intern());
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(signature);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(XorStringDecoder.decodeString("")
                    .intern(), new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(e.getMessage())
                    .toString());
            return false;
        }
    }
}
