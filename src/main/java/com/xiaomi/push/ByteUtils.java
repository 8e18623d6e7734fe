/*
 * toInt reads the first four bytes big-endian, masking each with 0xFF against sign extension: {0,
 * 0, 1, (byte) 0x80} gives 384; toBytes reverses it.
 */
package com.xiaomi.push;

/** Ints as 4 big-endian bytes, and back. */
public class ByteUtils {

    public static int toInt(byte[] bytes) {
        return (bytes[0] & 0xFF) << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | bytes[3] & 0xFF;
    }

    public static byte[] toBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
