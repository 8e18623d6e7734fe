/*
 * Static big-endian writes and an array copy. Callers must leave room at the offset they pass.
 */
package com.igexin.base.lang.bytes;

/** Big-endian writes and copies into byte arrays. */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** Copies and returns the count copied. */
    public static int copy(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        // Out-of-range positions throw an IndexOutOfBoundsException. The return value is always
        // length.
        System.arraycopy(src, srcPos, dst, dstPos, length);
        return length;
    }

    public static void writeInt(int value, byte[] dst, int offset) {
        // 0x12345678 is written as 0x12, 0x34, 0x56, 0x78 in that order. Each byte cast keeps only
        // the low eight bits.
        dst[offset] = (byte) (value >>> 24);
        dst[offset + 1] = (byte) (value >>> 16);
        dst[offset + 2] = (byte) (value >>> 8);
        dst[offset + 3] = (byte) value;
    }

    public static void writeShort(short value, byte[] dst, int offset) {
        dst[offset] = (byte) (value >>> 8);
        dst[offset + 1] = (byte) value;
    }
}
