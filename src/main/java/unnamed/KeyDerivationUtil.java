/*
 * Derives key bytes from a password through a SecretKeyFactory chosen by a flag; pbkdf2Checked
 * uses the alternative factory only on API 26 or later. Every failure is logged under TAG and
 * yields an empty array instead of an exception.
 */
package unnamed;

import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public abstract class KeyDerivationUtil {
    public static final String TAG = "";

    /**
     * derivedKeySize becomes the PBEKeySpec key length, which that class measures in bits, so 256
     * asks for 32 bytes.
     */
    public static byte[] pbkdf2(char[] password, byte[] salt, int iterations, int derivedKeySize, boolean useApi26Algorithm) {
        try {
            PBEKeySpec keySpec = new PBEKeySpec(password, salt, iterations, derivedKeySize);
            SecretKeyFactory instance = useApi26Algorithm ? SecretKeyFactory.getInstance(XorStringDecoder.decodeString("").intern()) : SecretKeyFactory.getInstance(XorStringDecoder.decodeString("").intern());
            try {
                return instance.generateSecret(keySpec).getEncoded();
            } catch (InvalidKeySpecException e) {
                WarningLogger.error(TAG, XorStringDecoder.decodeString("").intern() + e.getMessage());
                // A zero-length result is the only failure signal, so callers must check the
                // length before using it as a key.
                return new byte[0];
            }
        } catch (NoSuchAlgorithmException e) {
            WarningLogger.error(TAG, XorStringDecoder.decodeString("").intern() + e.getMessage());
            return new byte[0];
        }
    }

    /**
     * Always takes the non-API-26 factory branch.
     */
    public static byte[] pbkdf2Default(char[] password, byte[] salt, int iterations, int derivedKeySize) {
        return pbkdf2(password, salt, iterations, derivedKeySize, false);
    }

    public static byte[] pbkdf2Checked(char[] password, byte[] salt, int iterations, int derivedKeySize) {
        // The alternative algorithm needs API level 26
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            WarningLogger.error(TAG, XorStringDecoder.decodeString("").intern());
            return new byte[0];
        }
        return pbkdf2(password, salt, iterations, derivedKeySize, true);
    }
}
