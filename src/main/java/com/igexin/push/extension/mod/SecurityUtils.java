/*
 * Holds per-process key material made once in the static initializer: two random 16-byte AES keys
 * and a 2048-bit RSA pair. Accessors hand out copies of the AES keys, and the RSA public key seals
 * small inputs. The remaining helpers are stateless AES-CBC, HMAC-SHA256 and SHA-256 wrappers that
 * return null instead of throwing. A failed initializer leaves loadSuccess false and errorMsg set,
 * and may leave keys null.
 */
package com.igexin.push.extension.mod;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's key and cipher library, on the JDK's ciphers: two AES keys made for this process (the primary and
 * the secondary), their key infos (each key sealed with RSA-OAEP under the process's RSA key), AES-CBC with an IV
 * made from the caller's key bytes, RSA-OAEP for up to 214 bytes, an HMAC signature and a salted SHA-256.
 */
public final class SecurityUtils {
    /**
     * Set to true only after every key was made; it stays false if any step threw.
     */
    public static boolean loadSuccess;
    public static String errorMsg;
    private static byte[] primaryKey;
    private static byte[] secondaryKey;
    private static KeyPair rsa;

    static {
        try {
            // Both AES keys come from one SecureRandom, and 16 bytes gives AES-128.
            SecureRandom random = new SecureRandom();
            primaryKey = new byte[16];
            secondaryKey = new byte[16];
            random.nextBytes(primaryKey);
            random.nextBytes(secondaryKey);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // A 2048-bit modulus is 256 bytes, which fixes the output size of i and its 214-byte
            // input limit.
            generator.initialize(2048);
            rsa = generator.generateKeyPair();
            loadSuccess = true;
        } catch (Throwable t) {
            // Catching Throwable keeps a failure from escaping the static initializer, where it
            // would leave the class unusable; only its text is kept.
            errorMsg = t.toString();
        }
    }

    private SecurityUtils() {
    }

    /** The secondary key. */
    public static byte[] a() {
        // Returns a clone, so callers can't change the stored key through the returned array.
        return secondaryKey.clone();
    }

    /** The primary key. */
    public static byte[] e() {
        return primaryKey.clone();
    }

    /** The session's key info: the secondary key, sealed. */
    public static byte[] j() {
        // Returns null if sealing fails.
        return i(secondaryKey);
    }

    /** The key info's text: the SHA-256 of the public key, in hex. */
    public static byte[] k() {
        byte[] digest = digest(rsa.getPublic().getEncoded());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps leading zeros and prints a negative byte unsigned, e.g. 0x0a gives "0a"
            // and -1 gives "ff", so the 32-byte digest always becomes 64 ASCII bytes.
            hex.append(String.format("%02x", b));
        }
        return hex.toString().getBytes(StandardCharsets.US_ASCII);
    }

    public static byte[] d(byte[] key) {
        // Same as i: seals the given bytes with the process's RSA public key.
        return i(key);
    }

    public static byte[] h(byte[] key) {
        return i(key);
    }

    /** Seals up to 214 bytes with the RSA key (256 bytes out). */
    public static byte[] i(byte[] data) {
        try {
            // OAEP with SHA-1 on a 256-byte modulus allows 256 − 2·20 − 2 = 214 input bytes;
            // longer data throws inside, so null is returned.
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsa.getPublic());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * b and f encrypt while c and g decrypt, all through aes with the same IV derivation and
     * null-on-error handling.
     */
    public static byte[] b(byte[] key, byte[] iv, byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] c(byte[] key, byte[] iv, byte[] data) {
        return aes(Cipher.DECRYPT_MODE, key, iv, data);
    }

    public static byte[] f(byte[] key, byte[] iv, byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] g(byte[] key, byte[] iv, byte[] data) {
        return aes(Cipher.DECRYPT_MODE, key, iv, data);
    }

    /** Signs the data with the key (HMAC-SHA256). */
    public static byte[] l(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A null or empty key makes SecretKeySpec throw, which is caught, so null is returned;
            // otherwise the output is always 32 bytes.
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** SHA-256 of the key and the data. */
    public static byte[] m(byte[] key, byte[] data) {
        // The key bytes come first, then the data: a 16-byte key and 10 bytes of data make a
        // 26-byte input. There is no try here, so a null argument throws.
        byte[] salted = new byte[key.length + data.length];
        System.arraycopy(key, 0, salted, 0, key.length);
        System.arraycopy(data, 0, salted, key.length, data.length);
        return digest(salted);
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is the MD5 of the caller's bytes, always 16 bytes as AES-CBC needs, whatever
            // the input length; null counts as empty. Decrypting needs the same iv bytes that were
            // used to encrypt.
            byte[] vector = MessageDigest.getInstance("MD5").digest(iv == null ? new byte[0] : iv);
            // The key must be 16, 24 or 32 bytes; any other length fails at init, and null is
            // returned.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(vector));
            // With PKCS5 padding, encrypting 20 bytes gives 32; a bad pad or a wrong key on
            // decrypt gives null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] digest(byte[] data) {
        try {
            // SHA-256 output is always 32 bytes.
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
