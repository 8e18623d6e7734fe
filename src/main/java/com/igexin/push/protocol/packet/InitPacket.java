/*
 * Reads the server's one-byte login result under frame type 20.
 */
package com.igexin.push.protocol.packet;

/** The server's answer to the client's login: 1 when it is accepted. Body: the result byte. */
public final class InitPacket extends Packet {
    public int result;

    public InitPacket() {
        type = 20;
    }

    @Override
    public void decode(byte[] data) {
        // A null or empty body gives -1. The byte is signed, so 0xFF also reads as -1.
        result = data == null || data.length == 0 ? -1 : data[0];
    }

    @Override
    public byte[] encode() {
        return new byte[]{(byte) result};
    }
}
