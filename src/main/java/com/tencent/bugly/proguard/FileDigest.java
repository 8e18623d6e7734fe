/*
 * Hashes a file in 8 KB chunks and returns the digest as upper-case hex. When reading fails or the
 * algorithm is unknown, it logs the error and returns null.
 */
package com.tencent.bugly.proguard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileDigest {

    /** The file's digest under the algorithm, in upper-case hex; null when the file or the algorithm fails. */
    public static String getHexDigest(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            // An unknown algorithm name throws here and ends in the same null result as a read
            // error.
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two hex digits, so a 16-byte digest gives 32 characters. %02X
                // keeps the leading zero, writing 0x0A as 0A.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            BuglyLog.logThrowable(e);
            return null;
        }
    }
}
