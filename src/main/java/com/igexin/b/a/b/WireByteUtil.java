/*
 * Static byte helpers. The read methods decode big-endian values directly. The write methods
 * delegate to ByteUtils and return how many bytes they wrote, so callers can advance an offset.
 * compress and decompress run zlib streams in memory and return null on failure.
 */
package com.igexin.b.a.b;

import com.igexin.base.lang.bytes.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

/** Byte helpers of the wire codec: big-endian numbers, copies, and body compression. */
public final class WireByteUtil {
    private WireByteUtil() {
    }

    public static short readShort(byte[] data, int offset) {
        // Masking with 0xFF stops sign extension: the bytes 0x12 and 0xFF give 0x12FF, which is
        // 4863.
        return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
    }

    /**
     * The bytes 00 00 01 00 give 256. A first byte of 0x80 or more gives a negative int.
     */
    public static int readInt(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8)
                | (data[offset + 3] & 0xFF);
    }

    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        writeInt(value, bytes, 0);
        return bytes;
    }

    public static int writeInt(int value, byte[] dst, int offset) {
        ByteUtils.writeInt(value, dst, offset);
        // Returning the width lets a writer advance with offset += writeInt(value, dst, offset).
        return 4;
    }

    public static int writeShort(int value, byte[] dst, int offset) {
        ByteUtils.writeShort((short) value, dst, offset);
        return 2;
    }

    public static int copy(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        return ByteUtils.copy(src, srcPos, dst, dstPos, length);
    }

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the deflater at the end of try-with-resources flushes the final block, so
        // out.toByteArray must stay after the try. Any exception, such as one from null data,
        // returns null.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(data);
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Follows the same pattern. Input that is not a valid zlib stream throws during write or
        // close, and the method returns null.
        try (InflaterOutputStream inflater = new InflaterOutputStream(out)) {
            inflater.write(data);
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }
}
