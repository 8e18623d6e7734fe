/*
 * Provides a hex digest of a string, chunked file encryption through DataCipher, and a reversible
 * byte wrapping. The wrapping pads ByteTransform output with eight digest-derived bytes on each
 * side. encrypt and decrypt work as a pair: decrypt drops exactly the sixteen padding bytes and
 * undoes ByteTransform, so the padding content plays no part in recovering the data. encryptFile
 * relies on FileUtils to remove a partly written output when any step fails.
 */
package com.getui.gtc.i.crypto;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.util.codec.ByteTransform;
import com.getui.gtc.i.file.FileUtils;
import com.getui.gtc.log.GtcLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * 加解密工具类java
 */

public class CryptoUtils {
    /**
     * 对字符串做摘要
     *
     * @param str
     *            需要摘要的内容
     * @return 摘要前16字节的十六进制字符串, 失败时为null
     */
    public static String digestHex(String str) {
        String res;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        // getBytes uses the platform default charset, so non-ASCII input can digest differently
        // across platforms.
        byte[] strTemp = str.getBytes();
        try {
            MessageDigest mdTemp = MessageDigest.getInstance(XorStringDecoder.decodeString("").intern());
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            // Only the first 16 digest bytes are used, giving 32 hex characters. A digest shorter
            // than 16 bytes would throw here, and the method would return null.
            int j = 16;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened to an int before the shift, and the mask keeps only the high
                // nibble. For example, byte 0xA3 gives 'a' and then '3'.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            res = new String(buf);
        } catch (Throwable e) {
            res = null;
        }
        return res;
    }

    /**
     * 对数据文件进行加密
     *
     * @param filePath
     *            input file path
     * @param outputPath
     *            encrypted file path
     * @param password
     *            encryption password
     */
    public static void encryptFile(File filePath, File outputPath,
                                   String password) {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        BufferedOutputStream bops = null;
        try {
            fis = new FileInputStream(filePath);
            fos = new FileOutputStream(outputPath);
            bops = new BufferedOutputStream(fos);
            byte b[] = new byte[1024];
            int i;
            // Each read of up to 1024 bytes is encrypted on its own, and the ciphertexts are
            // written back to back with no length markers between them.
            while ((i = fis.read(b)) != -1) {
                byte[] temp = new byte[i];
                System.arraycopy(b, 0, temp, 0, i);
                bops.write(DataCipher.encrypt(temp, password));
            }
            bops.flush();
        } catch (Exception e) {
            GtcLog.error(e);
            // Any failure deletes the partly written output file, including a password that
            // DataCipher rejects.
            FileUtils.deleteRecursively(outputPath);
        } finally {
            IOUtils.safeClose(fis);
            IOUtils.safeClose(bops);
            IOUtils.safeClose(fos);
        }
    }

    // 8 byte + xxx + 8 byte
    public static byte[] encrypt(byte[] originalData) {
        if (originalData == null) {
            return null;
        }

        byte[] transformedData = ByteTransform.encode(originalData);
        byte[] finalData = null;
        if (transformedData != null) {
            // The padding comes from a digest of the current time, so the same input gives
            // different output on different calls.
            String hex = digestHex(String.valueOf(System
                    .currentTimeMillis()));
            int len = transformedData.length;
            int glen = len + 8 + 8;
            finalData = new byte[glen];

            assert hex != null;
            // The first eight output bytes take hex characters 0 to 7, and the last eight take
            // characters 24 to 31. With a 10-byte transform, the result is 8 + 10 + 8 = 26 bytes.
            byte[] p1 = hex.substring(0, 8).getBytes();
            byte[] p2 = hex.substring(24, 32).getBytes();

            System.arraycopy(p1, 0, finalData, 0, 8);
            System.arraycopy(transformedData, 0, finalData, 8, len);
            System.arraycopy(p2, 0, finalData, len + 8, 8);
        }
        return finalData;
    }

    public static byte[] decrypt(byte[] encryptedData) {
        byte[] resultData = null;
        // Null input, or input shorter than 16 bytes, returns null. For 26 bytes, the middle 10
        // are passed to ByteTransform.decode.
        if (encryptedData != null && encryptedData.length >= (8 + 8)) {
            byte[] temp = new byte[encryptedData.length - 16];
            System.arraycopy(encryptedData, 8, temp, 0, encryptedData.length - 16);
            resultData = ByteTransform.decode(temp);
        }

        return resultData;
    }
}
