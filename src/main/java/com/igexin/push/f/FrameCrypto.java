/*
 * Supplies the wire codec with per-frame security material: session bytes taken from the stored
 * client id, the next sequence number from the shared crypto helper, an MD5 signature over a
 * frame's header fields and body, and body ciphers keyed either by a caller's key or by the MD5 of
 * a frame's 4-byte time. All of it reads shared static state, so results follow changes to
 * PushConfig.clientId.
 */
package com.igexin.push.f;

import com.igexin.b.b.Md5Util;
import com.igexin.push.core.PushConfig;
import com.igexin.push.handler.packet.Frame;
import com.igexin.push.util.CryptoHelper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** The wire codec's session and crypto: the session info it sends, sequence numbers, signatures, body ciphers. */
public final class FrameCrypto {
    private FrameCrypto() {
    }

    /** The session info each frame carries: the client id. */
    public static byte[] sessionInfo() {
        // A missing client id gives an empty array, not null, so callers can always take its
        // length.
        return PushConfig.clientId == null ? new byte[0] : PushConfig.clientId.getBytes(StandardCharsets.UTF_8);
    }

    /** The sequence number of the next frame sent. */
    public static int nextSequence() {
        return CryptoHelper.nextSequence();
    }

    /** A frame's signature: the digest of its sequence, time, length, type and body. */
    public static byte[] sign(Frame frame, int sequence, int time) {
        byte[] body = frame.body == null ? new byte[0] : frame.body;
        // The 11 fixed bytes are sequence 4, time 4, length 2 and type 1, so a 5-byte body gives a
        // 16-byte buffer. The length is cast to a short, so values above 32767 enter the digest as
        // negatives.
        return Md5Util.md5(ByteBuffer.allocate(11 + body.length).putInt(sequence).putInt(time).putShort((short) frame.length)
                .put(frame.type).put(body).array());
    }

    /** The body key of a frame sent at this time (its 4 bytes). */
    public static byte[] bodyKey(byte[] time) {
        return Md5Util.md5(time);
    }

    public static byte[] encrypt(byte[] body, byte[] key) {
        return CryptoHelper.encryptWithPrimaryKey(key, body);
    }

    public static byte[] decrypt(byte[] body, byte[] key) {
        return CryptoHelper.decryptWithPrimaryKey(key, body);
    }

    /** Decrypts a message body sent with the session's key, at this time (its 4 bytes). */
    public static byte[] decryptWithSessionKey(byte[] body, byte[] time) {
        // This uses the helper's secondary key, where decrypt uses the primary one. The key comes
        // from the same time bytes, so pass exactly the 4 bytes the sender used.
        return CryptoHelper.decryptWithSecondaryKey(bodyKey(time), body);
    }
}
