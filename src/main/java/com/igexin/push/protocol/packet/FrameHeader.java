/*
 * A plain set of public fields that the codec fills. Only setFlags has logic: it splits one flag
 * byte into its three parts.
 */
package com.igexin.push.protocol.packet;

/**
 * The header of a wire frame, as the codec builds and reads it: magic, header length, mode, the flag byte
 * ({@code flags}, with compression, encryption and the other flags), has-body, the second flag byte
 * ({@code extraFlags}, with {@code k..n}), signature and its length, sequence and time.
 */
public final class FrameHeader {
    public int magic;
    public int headerLength;
    public int mode;
    public int flags;
    public int hasBody;
    public int extraFlags;
    public int compression;
    public int encryption;
    public int otherFlags;
    public int k;
    public int l;
    public int m;
    public int n;
    public byte[] signature;
    public int signatureLength;
    public int sequence;
    public int time;

    /** Splits a flag byte: compression (top two bits, 0x80 read as a signed byte), encryption, the rest. */
    public final void setFlags(int flags) {
        // Masks the top two bits and casts to a byte, so 0xC0 becomes -64 and 0x40 stays 64.
        // Compare against these signed values.
        compression = (byte) (flags & 0xC0);
        // Bits 4 and 5 stay in place, so 0x30 gives 48 and 0x10 gives 16.
        encryption = flags & 0x30;
        // The low four bits: 0x1F gives 15.
        otherFlags = flags & 0x0F;
    }
}
