/*
 * Holds file helpers: a hex digest of a file's contents, recursive deletion of a file or directory
 * tree, and deletion of files whose names start with a prefix throughout a tree. fileDigestHex and
 * deleteRecursively log the errors they catch through GtcLog instead of throwing them.
 * deleteWithPrefix removes matching files but leaves every directory in place.
 */
package com.getui.gtc.i.file;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.log.GtcLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {
    /**
     * 获取文件的摘要字符串
     *
     */
    public static String fileDigestHex(String filePath) {

        // This initial value is what the caller gets back when the digest algorithm is unavailable
        // or reading the file fails.
        String digestHex = XorStringDecoder.decodeString("").intern();
        File file = new File(filePath);
        MessageDigest messageDigest = null;

        try {
            try {
                messageDigest = MessageDigest.getInstance(XorStringDecoder.decodeString("").intern());
            } catch (NoSuchAlgorithmException e) {
                GtcLog.logToFile(e);
                return digestHex;
            }

            if (null != messageDigest) {
                byte[] buffer = new byte[1024 * 10];
                int len;

                FileInputStream fileInputStream = new FileInputStream(file);

                // Loops until read returns -1 at end of file. A short read is copied into an
                // exact-length array so stale bytes from the previous pass are not digested.
                while ((len = fileInputStream.read(buffer)) > 0) {
                    if (len < buffer.length) {
                        byte[] byteValue = new byte[len];
                        System.arraycopy(buffer, 0, byteValue, 0, len);
                        messageDigest.update(byteValue);
                    } else {
                        messageDigest.update(buffer);
                    }
                }

                byte[] bytes = messageDigest.digest();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < bytes.length; i++) {
                    // Each digest byte is formatted separately and appended in order, so the
                    // string's length follows the digest length.
                    sb.append(String.format(XorStringDecoder.decodeString("").intern(), bytes[i]));
                }

                digestHex = sb.toString();
                fileInputStream.close();
            }

        } catch (Exception e) {
            GtcLog.logToFile(e);
        }

        return digestHex;
    }

    /**
     * 递归删除文件夹，下面的子文件
     */
    public static void deleteRecursively(File file) {
        try {
            // Children are deleted before their directory because File.delete fails on a directory
            // that is not empty. A path that is neither a file nor a directory, such as a missing
            // one, is left alone.
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                    file.delete();
                }
            }
        } catch (Throwable e) {
            GtcLog.error(e);
        }
    }

    public static void deleteWithPrefix(String filePath, final String prefix) {
        File f = new File(filePath);
        if (!f.isDirectory()) {
            return;
        }

        // The filter keeps every subdirectory whatever its name, so the walk can descend into it,
        // plus each file whose name starts with prefix.
        File[] files = f.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory())
                    return true;

                return pathname.getName().startsWith(prefix);
            }
        });
        if (files == null || files.length <= 0) {
            return;
        }

        // Matching files are deleted. Directories are only recursed into and are never removed,
        // even when they end up empty.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteWithPrefix(file.getAbsolutePath(), prefix);
            } else {
                file.delete();
            }
        }
    }
}
