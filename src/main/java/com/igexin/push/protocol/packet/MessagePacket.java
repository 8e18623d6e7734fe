/*
 * Decodes a message body with a big-endian ByteBuffer and encodes the fields back in the same
 * order. A length that runs past the end of the data makes the buffer throw, leaving the fields
 * read so far already set.
 */
package com.igexin.push.protocol.packet;

import java.nio.charset.StandardCharsets;

/**
 * A message (frame type 26): its own kind ({@link #type}, 128 for what the client sends up), sequence id, tag,
 * client id, JSON body and raw bytes. Body: kind (1 byte), seqId (4), tag and client id (each a 1-byte length and
 * its bytes), JSON body (a 2-byte length and its bytes), raw bytes (the rest).
 */
public class MessagePacket extends Packet {
    /**
     * Hides the frame type inherited from Packet. The constructor sets super.type to 26, while
     * this field holds the message's own kind.
     */
    public int type;
    public int seqId;
    public String tag;
    public String body;
    public byte[] rawBytes;
    public String clientId;

    public MessagePacket() {
        super.type = 26;
    }

    @Override
    public void decode(byte[] data) {
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(data);
        // Every length is read unsigned, so a length byte of 0xFF means 255, not -1.
        type = in.get() & 0xFF;
        seqId = in.getInt();
        tag = read(in, in.get() & 0xFF);
        clientId = read(in, in.get() & 0xFF);
        body = read(in, in.getShort() & 0xFFFF);
        rawBytes = new byte[in.remaining()];
        in.get(rawBytes);
    }

    @Override
    public byte[] encode() {
        byte[] tagBytes = bytes(tag);
        byte[] idBytes = bytes(clientId);
        byte[] bodyBytes = bytes(body);
        byte[] raw = rawBytes == null ? new byte[0] : rawBytes;
        // The 9 fixed bytes are kind 1, seqId 4, two 1-byte lengths and the 2-byte body length.
        // For example, tag "ab", an empty client id, body "{}" and no raw bytes give 9 + 2 + 0 + 2
        // = 13 bytes.
        return java.nio.ByteBuffer.allocate(9 + tagBytes.length + idBytes.length + bodyBytes.length + raw.length)
                .put((byte) type).putInt(seqId).put((byte) tagBytes.length).put(tagBytes)
                .put((byte) idBytes.length).put(idBytes).putShort((short) bodyBytes.length).put(bodyBytes).put(raw)
                .array();
    }

    private static String read(java.nio.ByteBuffer in, int length) {
        byte[] text = new byte[length];
        in.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String text) {
        // Null becomes an empty array, so decoding the result gives an empty string back, not
        // null.
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}
