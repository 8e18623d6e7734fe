/*
 * A mutable holder that the codec fills and reads field by field; nothing checks its fields
 * against each other.
 */
package com.igexin.push.handler.packet;

/**
 * A frame of the wire: its type, body and length, the header's mode and attribute on the way in, and the flags
 * and the extra (compression and encryption) bits a packet asks for on the way out.
 */
public class Frame {
    public int length;
    public byte type;
    public int extra;
    public int flags;
    public byte[] body;
    public int mode;
    public int attribute;

    /**
     * Keeps length in step with the body, with null giving 0. Set the body through here rather
     * than the field, or the two drift apart.
     */
    public void setBody(byte[] body) {
        this.body = body;
        this.length = body == null ? 0 : body.length;
    }
}
