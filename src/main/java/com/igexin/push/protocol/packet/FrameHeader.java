package com.igexin.push.protocol.packet;

/**
 * The header of a wire frame, as the codec builds and reads it: magic {@code b}, header length {@code c}, mode
 * {@code d}, the flag byte ({@code e}, with compression {@code h}, encryption {@code i} and the rest {@code j}),
 * has-body {@code f}, the second flag byte {@code g} ({@code k..n}), signature {@code o} of length {@code p},
 * sequence {@code q} and time {@code r}.
 */
public final class FrameHeader {
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
    public int j;
    public int k;
    public int l;
    public int m;
    public int n;
    public byte[] o;
    public int p;
    public int q;
    public int r;

    /** Splits a flag byte: compression (top two bits, 0x80 read as a signed byte), encryption, the rest. */
    public final void setFlags(int flags) {
        h = (byte) (flags & 0xC0);
        i = flags & 0x30;
        j = flags & 0x0F;
    }
}
