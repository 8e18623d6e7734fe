/*
 * Keeps the body bytes unchanged unless a subclass overrides decode and encode. parse and toBytes
 * are final and call those two, so subclasses change behaviour only through decode and encode.
 */
package com.igexin.push.protocol.packet;

/** A packet of the push protocol: its frame type and body. */
public class Packet extends com.igexin.push.handler.packet.Packet {
    public int length;
    public byte[] data;

    public void decode(byte[] data) {
        this.data = data;
        // length follows data and is 0 for null.
        this.length = data == null ? 0 : data.length;
    }

    public byte[] encode() {
        return data;
    }

    @Override
    public final void parse(byte[] data) {
        decode(data);
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }
}
