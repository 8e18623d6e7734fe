/*
 * Reads and writes a long as 8 bytes, most significant first, at a given offset; both need offset
 * + 8 within the array or throw ArrayIndexOutOfBoundsException.
 */
package com.igexin.base.util.bytes;

/** Big-endian longs in byte arrays. */
public final class ByteBufferUtil {
    private ByteBufferUtil() {
    }

    public static long readLong(byte[] src, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Masking with 0xFF keeps a negative byte from sign-extending over the bits already
            // shifted in.
            value = (value << 8) | (src[offset + i] & 0xFF);
        }
        return value;
    }

    public static void writeLong(long value, byte[] dst, int offset) {
        for (int i = 7; i >= 0; i--) {
            // Fills from the last byte back, taking the low 8 bits each time, so 258 (0x0102)
            // leaves 1 and 2 in the last two bytes.
            dst[offset + i] = (byte) value;
            value >>>= 8;
        }
    }
}
