/*
 * Holds two key blobs obtained from SecurityUtils and wraps SecurityUtils, Base64 and
 * MessageDigest calls that hash, encode and transform byte arrays for the push protocol. The
 * static initializer fetches both keys once and sets initialized only when every key and key-info
 * query returns non-null; reloadKeys repeats that check on demand. loadError keeps a reason text
 * for a failed load, and DeviceInfoReporter appends it to its report. The key-based wrappers pass
 * whatever the last load stored, so they depend on a load having run while
 * SecurityUtils.loadSuccess was set.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.lang.bytes.ByteUtils;
import com.igexin.push.util.CryptoUtils;
import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;
import com.igexin.push.protocol.packet.Packet;

import java.security.MessageDigest;

public class CryptoHelper {

    /**
     * Key blobs from SecurityUtils.e() and a(); null until a load runs, and replaced on each later
     * load that SecurityUtils allows.
     */
    private static byte[] primaryKey = null;
    private static byte[] secondaryKey = null;
    private static boolean initialized = false;
    /**
     * Counter handed out by nextSequence and shared by every caller in the process.
     */
    private static int sequence = 0;
    /**
     * Public so reports can include it; filled from the caught Throwable's message, else
     * SecurityUtils.errorMsg, else a fixed text when loading did not succeed.
     */
    public static String loadError = "";
    private static final String logPrefix = "";
    private static final int CHUNK_SIZE = 200;

    static {
        try {
            // When SecurityUtils reports no load, the keys stay null and initialized stays false.
            if (SecurityUtils.loadSuccess) {
                primaryKey = getPrimaryKeyBytes();
                secondaryKey = getSecondaryKeyBytes();
                // The && chain short-circuits, so the first null ends it and the later
                // SecurityUtils queries are not made; loadAndLogKeyInfo comes last and also logs
                // what it fetched.
                initialized = primaryKey != null
                        && secondaryKey != null
                        && getPrimaryKeyInfo() != null
                        && getSecondaryKeyInfo() != null
                        && getSessionKeyInfo() != null
                        && loadAndLogKeyInfo() != null;
            }
        } catch (Throwable t) {
            DebugLog.log(logPrefix + XorStringDecoder.decodeString("").intern() + t.toString());
            initialized = false;
            // getMessage may be null; the isEmpty check below treats null like empty and falls
            // back to SecurityUtils.errorMsg.
            loadError = t.getMessage();
        }

        if (TextUtils.isEmpty(loadError)) {
            loadError = SecurityUtils.errorMsg;
        }

        if (!initialized) {
            DebugLog.log(logPrefix + XorStringDecoder.decodeString("").intern());
            // Ensures a non-empty reason whenever the load failed, even when neither the exception
            // nor SecurityUtils supplied one.
            if (TextUtils.isEmpty(loadError)) {
                loadError = XorStringDecoder.decodeString("").intern();
            }
        } else {
            DebugLog.log(logPrefix + XorStringDecoder.decodeString("").intern());
        }
    }


    public static boolean isInitialized() {
        return initialized;
    }

    public static int nextSequence() {
        // Returns the current value, then increments: the first call yields 0, the next 1; after
        // Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE.
        return sequence++;
    }

    /**
     * Produces Base64 without line breaks of a random alphanumeric nonce followed by the secondary
     * key info, for example a 16-byte nonce and 32 bytes of info give a 48-byte buffer; the key
     * info must be non-null.
     */
    public static String buildSignedInfo() {
        byte[] keyInfo = getSecondaryKeyInfo();
        byte[] nonce = RandomStrings.randomAlphanumeric().getBytes();
        byte[] combined = new byte[keyInfo.length + nonce.length];
        // The value copy returns is used as the write position for the key info, so the two parts
        // lie back to back.
        int offset = ByteUtils.copy(nonce, 0, combined, 0, nonce.length);
        ByteUtils.copy(keyInfo, 0, combined, offset, keyInfo.length);
        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    /**
     * Appends the seed bytes to the input's default-charset bytes and returns the Base64 of that
     * buffer's digest; an empty seed digests the input alone.
     */
    public static String encryptText(String input, byte[] seed) {
        byte[] inputBytes = input.getBytes();
        byte[] buf = new byte[inputBytes.length + seed.length];
        int offset = ByteUtils.copy(inputBytes, 0, buf, 0, inputBytes.length);
        if (seed.length > 0) {
            ByteUtils.copy(seed, 0, buf, offset, seed.length);
        }
        return Base64.encodeToString(hash(buf), Base64.NO_WRAP);
    }

    // Layout: seq (4 bytes), sessionId (4 bytes), length (2 bytes), type (1 byte), payload
    public static byte[] buildPacket(Packet packet, int seq, int sessionId) {
        // Example: a 5-byte payload makes a 16-byte buffer with the payload starting at index 11.
        // packet.data must hold at least packet.length bytes, and the caller gets the digest of
        // the buffer rather than the buffer itself.
        int length = packet.length;
        byte[] header = new byte[length + 11];
        ByteUtils.writeInt(seq, header, 0);
        ByteUtils.writeInt(sessionId, header, 4);
        // The cast keeps only the low 16 bits, so lengths over 32767 are stored as negative shorts
        // and lengths over 65535 lose their high bits, while the full payload is still copied.
        ByteUtils.writeShort((short) length, header, 8);
        header[10] = (byte) packet.type;
        ByteUtils.copy(packet.data, 0, header, 11, packet.length);
        return hash(header);
    }

    public static byte[] applyDefaultCipher(byte[] data) {
        // Reads PushConfig.cipherKey at call time, so the result follows whatever value that
        // shared field holds then.
        return CryptoUtils.transform(data, PushConfig.cipherKey);
    }

    /**
     * These four wrappers pass the stored key blob as the first argument; before any load has run
     * it is null.
     */
    public static byte[] encryptWithPrimaryKey(byte[] key, byte[] data) {
        return SecurityUtils.f(primaryKey, key, data);
    }

    public static byte[] decryptWithPrimaryKey(byte[] key, byte[] data) {
        return SecurityUtils.g(primaryKey, key, data);
    }

    public static byte[] encryptWithSecondaryKey(byte[] key, byte[] data) {
        return SecurityUtils.b(secondaryKey, key, data);
    }

    public static byte[] decryptWithSecondaryKey(byte[] key, byte[] data) {
        return SecurityUtils.c(secondaryKey, key, data);
    }

    public static byte[] hashWithSalt(byte[] key, byte[] data) {
        return SecurityUtils.m(key, data);
    }

    /**
     * Returns null when MessageDigest cannot supply the algorithm named by the XorStringDecoder
     * result; encryptText and buildPacket pass that result on.
     */
    private static byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance(XorStringDecoder.decodeString("").intern()).digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    // Small inputs go in one call; larger ones are split into 200-byte blocks, each taking 256 output bytes
    private static byte[] encryptInChunks(byte[] data) {
        int dataLen = data.length;
        // Inputs up to 214 bytes take one SecurityUtils.i call, so sizes from 201 to 214 are not
        // split even though the blocks below are 200 bytes.
        if (dataLen <= 214) {
            return SecurityUtils.i(data);
        }
        // Ceiling division: 450 bytes give 3 chunks of 200, 200 and 50 bytes and a 768-byte
        // result.
        int numChunks = dataLen % 200 == 0 ? dataLen / 200 : (dataLen / 200) + 1;
        byte[] result = new byte[numChunks * 256];
        int resultOffset = 0;
        for (int i = 0; i < numChunks; i++) {
            int chunkLen = i < numChunks - 1 ? 200 : dataLen - (i * 200);
            byte[] chunk = new byte[chunkLen];
            ByteUtils.copy(data, i * 200, chunk, 0, chunkLen);
            byte[] encrypted = SecurityUtils.i(chunk);
            // Each output is written after the previous one, advancing by the value copy returns.
            resultOffset += ByteUtils.copy(encrypted, 0, result, resultOffset, encrypted.length);
        }
        return result;
    }

    private static byte[] signData(byte[] key, byte[] data) {
        return SecurityUtils.l(key, data);
    }

    private static byte[] getSecondaryKeyInfo() {
        return SecurityUtils.d(secondaryKey);
    }

    public static byte[] getPrimaryKeyInfo() {
        return SecurityUtils.h(primaryKey);
    }

    public static byte[] getSessionKeyInfo() {
        return SecurityUtils.j();
    }

    private static byte[] getPrimaryKeyBytes() {
        return SecurityUtils.e();
    }

    private static byte[] getSecondaryKeyBytes() {
        return SecurityUtils.a();
    }

    public static byte[] digest(byte[] data) {
        return computeDigest(data);
    }

    /**
     * Returns null when the algorithm is unavailable, the same as hash; digest simply delegates
     * here.
     */
    public static byte[] computeDigest(byte[] input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(XorStringDecoder.decodeString("").intern());
            digest.update(input);
            return digest.digest();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when SecurityUtils.k yields null, which makes the initializer and reloadKeys
     * treat the load as failed; otherwise the bytes become a default-charset string that is logged
     * and returned.
     */
    private static String loadAndLogKeyInfo() {
        byte[] result = SecurityUtils.k();
        if (result != null) {
            String info = new String(result);
            DebugLog.log(logPrefix + XorStringDecoder.decodeString("").intern() + info);
            return info;
        }
        return null;
    }

    /**
     * Repeats the initializer's load but leaves loadError untouched; when
     * SecurityUtils.loadSuccess is false, the keys and initialized keep their previous values and
     * that old flag is returned.
     */
    public static boolean reloadKeys() {
        try {
            if (SecurityUtils.loadSuccess) {
                primaryKey = getPrimaryKeyBytes();
                secondaryKey = getSecondaryKeyBytes();
                initialized = primaryKey != null
                        && secondaryKey != null
                        && getPrimaryKeyInfo() != null
                        && getSecondaryKeyInfo() != null
                        && getSessionKeyInfo() != null
                        && loadAndLogKeyInfo() != null;
            }
        } catch (Throwable t) {
            DebugLog.log(logPrefix + XorStringDecoder.decodeString("").intern() + t.toString());
            initialized = false;
        }

        if (!initialized) {
            DebugLog.log(logPrefix + XorStringDecoder.decodeString("").intern());
        } else {
            DebugLog.log(logPrefix + XorStringDecoder.decodeString("").intern());
        }
        return initialized;
    }
}
