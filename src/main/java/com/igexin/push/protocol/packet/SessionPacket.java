/*
 * Holds a type 9 session message: a long timestamp plus client id, token and extra strings. decode
 * reads the 8-byte timestamp, then up to three strings, each preceded by one unsigned length byte,
 * and stops when the data runs out. encode writes the same layout but omits token and extra when
 * either of them is empty. readString turns any conversion failure into an empty string.
 */
package com.igexin.push.protocol.packet;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.util.bytes.ByteBufferUtil;

public class SessionPacket extends Packet {
    public static final int TYPE = 0x9;

    public long timestamp;
    public String clientId;
    public String token;
    public String extra;

    /**
     * Strings start empty rather than null, so the getBytes and isEmpty calls in encode work on
     * fields that decode never reached.
     */
    public SessionPacket() {
        clientId = "";
        token = "";
        extra = "";
        type = 0x9;
    }

    private static String readString(byte[] data, int offset, int length) {
        try {
            String value = new String(data, offset, length, XorStringDecoder._se_v1("").intern());
            return value;
        } catch (Exception e) {}
        return "";
    }

    // Layout: 8-byte value, then up to three strings, each prefixed by a one-byte length.
    @Override
    public final void decode(byte[] data) {
        timestamp = ByteBufferUtil.readLong(data, 0x0);
        int offset = 0x8;
        if (data.length > 0x8) {
            // Masking with 0xff reads the length as 0 to 255; for example, byte 0xC8 gives 200
            // rather than -56.
            int clientIdLength = data[0x8] & 0xff;
            offset = 0x9;
            if (clientIdLength > 0x0) {
                clientId = readString(data, 0x9, clientIdLength);
                offset = 0x9 + clientIdLength;
            }
        }
        if (data.length > offset) {
            int start = offset + 0x1;
            int tokenLength = data[offset] & 0xff;
            if (tokenLength > 0x0) {
                token = readString(data, start, tokenLength);
                // With a clientId length of 2 at index 8, clientId covers bytes 9 to 10 and offset
                // becomes 11. A token length of 3 read there puts the token at 12 to 14 and the
                // extra length byte at 15.
                offset = tokenLength + start;
            } else
                offset = start;
        }
        if (data.length > offset) {
            int start = offset + 0x1;
            int extraLength = data[offset] & 0xff;
            if (extraLength > 0x0)
                extra = readString(data, start, extraLength);
        }
    }

    @Override
    public final byte[] encode() {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(extra)) {
            byte[] clientIdBytes = clientId.getBytes();
            // The short form is 8 + clientId length + 1 bytes; for example, a 5-byte clientId
            // gives a 14-byte packet.
            byte[] result = new byte[0x8 + clientIdBytes.length + 0x1];
            ByteBufferUtil.writeLong(timestamp, result, 0x0);
            result[0x8] = (byte) clientIdBytes.length;
            System.arraycopy(clientIdBytes, 0x0, result, 0x9, clientIdBytes.length);
            return result;
        }
        byte[] clientIdBytes = clientId.getBytes();
        byte[] tokenBytes = token.getBytes();
        byte[] extraBytes = extra.getBytes();
        // The full form adds three length bytes; for example, lengths 5, 4 and 2 give 8 + 5 + 4 +
        // 2 + 3 = 22 bytes.
        byte[] result = new byte[clientIdBytes.length + 0x8 + tokenBytes.length + extraBytes.length + 0x3];
        ByteBufferUtil.writeLong(timestamp, result, 0x0);
        int position = 0x8 + 0x1;
        result[0x8] = (byte) clientIdBytes.length;
        System.arraycopy(clientIdBytes, 0x0, result, 0x9, clientIdBytes.length);
        int tokenLengthIndex = position + clientIdBytes.length;
        position = tokenLengthIndex + 0x1;
        result[tokenLengthIndex] = (byte) tokenBytes.length;
        System.arraycopy(tokenBytes, 0x0, result, position, tokenBytes.length);
        position += tokenBytes.length;
        result[position] = (byte) extraBytes.length;
        System.arraycopy(extraBytes, 0x0, result, position + 0x1, extraBytes.length);
        return result;
    }
}
