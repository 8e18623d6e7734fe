/*
 * Thin static wrappers over JCA for key generation, digests, key wrapping, X.509 public-key
 * parsing and Cipher encryption and decryption. Every call builds a fresh KeyGenerator,
 * MessageDigest or Cipher, so no instance is shared between calls. Checked exceptions pass
 * straight to the caller.
 */
package com.getui.gtc.base.crypt;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The SDK's JCA helpers; the callers name the algorithms. */
public final class CryptTools {

    public static SecretKey generateKey(String algorithm, int bits) throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        // bits is the key size; KeyGenerator.init throws InvalidParameterException for a size the
        // algorithm does not support.
        generator.init(bits);
        return generator.generateKey();
    }

    public static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    public static String digestToHexString(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest(algorithm, data)) {
            // Each byte becomes two lowercase hex digits, high nibble first, and the 0xf mask
            // undoes sign extension. Example: byte -1 (0xFF) gives "ff", and byte 10 gives "0a".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    public static SecretKey wrapperKey(String algorithm, byte[] key) {
        // Uses the key bytes as given; a length that does not suit the algorithm is only rejected
        // later, by Cipher.init.
        return new SecretKeySpec(key, algorithm);
    }

    /** An X.509-encoded public key given in Base64. */
    public static PublicKey parsePublicKey(String algorithm, String key) throws GeneralSecurityException {
        // Base64.decode throws IllegalArgumentException for bad Base64, and generatePublic throws
        // InvalidKeySpecException for bytes that are not a valid X.509 key.
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
    }

    public static byte[] encrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        return crypt(Cipher.ENCRYPT_MODE, transformation, key, iv, data);
    }

    public static byte[] decrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        return crypt(Cipher.DECRYPT_MODE, transformation, key, iv, data);
    }

    public static byte[] encrypt(String transformation, PublicKey key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    private static byte[] crypt(int mode, String transformation, SecretKey key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        // A null IV calls init without parameters, for transformations that need none or generate
        // their own.
        if (iv == null) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, iv);
        }
        return cipher.doFinal(data);
    }
}
