/*
 * Carries one 8-byte message id under frame type 37, read and written at offset 0 through the byte
 * buffer helper.
 */
package com.igexin.push.protocol.packet;

import com.igexin.base.util.bytes.ByteBufferUtil;

/** An acknowledgement of the message with this id. Body: the id, 8 bytes. */
public class AckPacket extends Packet {
    public long id;

    public AckPacket() {
        type = 37;
    }

    @Override
    public void decode(byte[] data) {
        // A null body or one shorter than 8 bytes gives id 0 instead of throwing; bytes past the
        // eighth are ignored.
        id = data == null || data.length < 8 ? 0 : ByteBufferUtil.readLong(data, 0);
    }

    @Override
    public byte[] encode() {
        byte[] body = new byte[8];
        ByteBufferUtil.writeLong(id, body, 0);
        return body;
    }
}
