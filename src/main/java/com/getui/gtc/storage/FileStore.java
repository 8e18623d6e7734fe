/*
 * Reads an encrypted cache file from a directory on external storage and returns its decrypted
 * text. It returns null when the file is missing or any step fails. The file is named after the
 * app's package name. readCache gets the path from getCachePath, which creates the directory if it
 * is missing. It then reads every byte into memory, decrypts them with CryptoUtils and decodes the
 * result with a named charset.
 */
package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.i.crypto.CryptoUtils;
import com.getui.gtc.log.GtcLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class FileStore {

    // Reads the whole cache file and decrypts its content into a string.
    public static String readCache(Context context) {
        String result = null;
        // With a null context getCachePath returns null, and the File constructor throws
        // NullPointerException, which this method does not catch.
        if (new File(getCachePath(context)).exists()) {
            byte[] buffer = new byte[1024];
            FileInputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = new FileInputStream(getCachePath(context));
                out = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns -1; for example, a 2500-byte file
                // takes reads of 1024, 1024 and 452 bytes.
                while (true) {
                    int i = in.read(buffer);
                    if (i == -1) {
                        break;
                    }
                    out.write(buffer, 0, i);
                }
                result = new String(CryptoUtils.decrypt(out.toByteArray()), XorStringDecoder._se_v1("").intern());

            } catch (Exception e) {
                // Read or decryption errors are only logged to file, so the caller sees null.
                GtcLog.logToFile(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        GtcLog.logToFile(e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        GtcLog.logToFile(e);
                    }
                }
            }
        }
        return result;
    }

    private static String getCachePath(Context context) {
        String result = null;
        if (context != null) {
            File dir = new File(GtcProvider.getSdcardPath() + XorStringDecoder._se_v1("").intern());
            if (!dir.exists()) {
                // Computing the path has a side effect, because the directory is created on
                // demand.
                dir.mkdirs();
            }
            // The path is the directory, a separator, the package name and a fixed suffix.
            result = dir.getAbsolutePath() + File.separator + context.getPackageName() + XorStringDecoder._se_v1("").intern();
        }
        return result;
    }

}
