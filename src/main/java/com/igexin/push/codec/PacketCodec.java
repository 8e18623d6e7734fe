package com.igexin.push.codec;

/** The wire codec's state: the sequence number of the last packet it accepted, -1 before the first. */
public final class PacketCodec {
    public static int lastSeq = -1;

    private PacketCodec() {
    }
}
