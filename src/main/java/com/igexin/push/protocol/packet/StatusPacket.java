/*
 * Reads a one-byte service status under frame type 97.
 */
package com.igexin.push.protocol.packet;

/** The service's status from the server: 0 when it is ready. Body: the status byte. */
public final class StatusPacket extends Packet {
    public int status;

    public StatusPacket() {
        type = 97;
    }

    @Override
    public void decode(byte[] data) {
        // A null or empty body gives -1, which never equals the ready value 0.
        status = data == null || data.length == 0 ? -1 : data[0];
    }

    @Override
    public byte[] encode() {
        return new byte[]{(byte) status};
    }
}
