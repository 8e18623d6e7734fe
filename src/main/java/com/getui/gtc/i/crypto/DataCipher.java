/*
 * Encrypts data with a password. It checks the key bytes, wraps them as a secret key and calls
 * CryptTools with no IV. A bad key or empty content throws IllegalArgumentException, while an
 * error during encryption gives null.
 */
package com.getui.gtc.i.crypto;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.crypt.CryptTools;

import javax.crypto.SecretKey;

public final class DataCipher {
    /**
     * 使用密码加密数据
     *
     * @param content 需要加密的内容
     * @param password 密码
     * @return 加密结果，失败时为null
     */
    public static byte[] encrypt(byte[] content, String password) {
        // The password bytes use the platform default charset, so a non-ASCII password can produce
        // different keys on platforms with different defaults.
        return encryptWithKey(content, password.getBytes());
    }

    private static byte[] encryptWithKey(byte[] content, byte[] key) {

        boolean validKey = false;

        // 密钥长度须在1到256之间，且值为0x0E的字节不超过3个
        int len = key.length;
        if (len > 0 && len <= 256) {
            int counter = 0;
            // The loop stops as soon as a fourth 0x0E byte appears. A key with four such bytes
            // ends with counter at 4 and is rejected.
            for (int i =0; i < len; i++) {
                if ((key[i] & 0xFF) == 0xE) {
                    if (++counter > 3) {
                        break;
                    }
                }
            }

            if (counter <= 3) {
                validKey = true;
            }
        }

        if (!validKey)
            throw new IllegalArgumentException(XorStringDecoder.decodeString("").intern());
        if (content.length <= 0)
            throw new IllegalArgumentException(XorStringDecoder.decodeString("").intern());

        String cipherAlgorithm = XorStringDecoder.decodeString("").intern();
        SecretKey encryptKey = CryptTools.wrapperKey(cipherAlgorithm, key);
        try {
            // An exception here is printed and turned into a null return, which callers must
            // check.
            return CryptTools.encrypt(cipherAlgorithm, encryptKey, null, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
            return null;
    }

}
