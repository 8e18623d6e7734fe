/*
 * Builds a 128-bit secret key from three 16-byte inputs and a salt. mixKeyParts combines the
 * inputs bitwise through shiftBytes and xorBytes. ByteEncoder turns the result into a string, and
 * that string is the password for a password-based derivation with 5000 iterations. The derived
 * bytes are then rewrapped in a SecretKeySpec under a second algorithm name.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Objects;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyDerivation {

    public static SecretKey deriveKey(byte[] keyPart1, byte[] keyPart2, byte[] keyPart3, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        // Each part must be exactly 16 bytes, which also satisfies the equal-length rule in
        // xorBytes. The salt is passed through as given.
        if (keyPart1.length != 16 || keyPart2.length != 16 || keyPart3.length != 16) {
            throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
        }
        // keyPart1 is cloned because mixKeyParts shifts its first argument in place, which would
        // otherwise alter the caller's array.
        byte[] mixed = mixKeyParts(keyPart1.clone(), keyPart2, keyPart3);
        String keyMaterial = ByteEncoder.encode(mixed);
        PBEKeySpec spec = new PBEKeySpec(keyMaterial.toCharArray(), salt, 5000, 128);
        SecretKeyFactory skf = SecretKeyFactory.getInstance(XorStringDecoder._se_v1("").intern());
        SecretKey tmp = skf.generateSecret(spec);
        return new SecretKeySpec(tmp.getEncoded(), XorStringDecoder._se_v1("").intern());
    }

    /**
     * A negative shift moves bits left by -shift and a positive shift moves them right, changing
     * the array in place. Each byte is widened to int, shifted and narrowed back, so right shifts
     * copy the sign bit. For example, 0x5A with shift -4 gives 0xA0, and 0xA0 with shift 6 gives
     * 0xFE.
     */
    public static byte[] shiftBytes(byte[] bytes, int shift) {
        Objects.requireNonNull(bytes, XorStringDecoder._se_v1("").intern());
        for (int i = 0; i < bytes.length; i++) {
            if ((shift) < 0) {
                bytes[i] <<= -shift;
            } else {
                bytes[i] >>= shift;
            }
        }
        return bytes;
    }

    public static byte[] xorBytes(byte[] arr1, byte[] arr2) {
        if (arr1 == null || arr2 == null) {
            throw new NullPointerException(XorStringDecoder._se_v1("").intern());
        }
        if (arr1.length != arr2.length) {
            throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
        }
        // A fresh array is returned, and both inputs are left untouched.
        byte[] result = new byte[arr1.length];
        for (int i = 0; i < arr1.length; i++) {
            result[i] = (byte) ((arr1[i] ^ arr2[i]));
        }
        return result;
    }

    // 1) Shift part1 (in place) 4 bits to the left
// 2) XOR with part2
// 3) Shift 6 bits to the right
// 4) XOR with part3
    public static byte[] mixKeyParts(byte[] part1, byte[] part2, byte[] part3) {
        // Step 1: Shift part1 4 bits to the left
        byte[] step1 = shiftBytes(part1, -4);

        // Step 2: XOR with part2
        byte[] step2 = xorBytes(step1, part2);

        // Step 3: Shift right by 6 bits
        byte[] step3 = shiftBytes(step2, 6);

        // Step 4: XOR with part3
        byte[] step4 = xorBytes(step3, part3);
        // step1 is part1 itself and step3 is step2 itself, since shiftBytes returns its argument;
        // only the two XOR steps allocate new arrays.
        return step4;
    }

}
