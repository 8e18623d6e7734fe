/*
 * Serializes values into a growing big-endian ByteBuffer in the JCE tag/type layout: each value is
 * a head holding its tag and a type code, followed by its body. write dispatches on the runtime
 * type. Numbers, booleans and chars go through the smallest-width choice in writeLong. Maps,
 * collections and arrays recurse, using tag 0 for keys and elements and tag 1 for values. Every
 * write goes through reserve, which grows the buffer, so the result is the buffer up to its
 * position.
 */
package com.tencent.bugly.proguard;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

/**
 * The JCE output stream: each value is written as a head (its tag and type) and its body, numbers in the fewest
 * bytes, strings in the stream's encoding (the platform's when that encoding is unknown).
 */
public class JceOutputStream {
    /**
     * Replaced by a larger buffer when it grows, so call getBuffer after writing rather than
     * holding a buffer obtained earlier.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(128);
    private String encoding;

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /** The buffer written so far; its position is the length. */
    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void write(Object value, int tag) {
        if (value instanceof Byte) {
            writeLong((Byte) value, tag);
        } else if (value instanceof Boolean) {
            // A boolean is written as the number 1 or 0, so it takes either the zero head alone or
            // a one-byte body.
            writeLong((Boolean) value ? 1 : 0, tag);
        } else if (value instanceof Short || value instanceof Integer || value instanceof Long) {
            writeLong(((Number) value).longValue(), tag);
        } else if (value instanceof Character) {
            // A char is written as its numeric code, so 'A' (65) takes a one-byte body.
            writeLong((Character) value, tag);
        } else if (value instanceof Float) {
            head(4, tag);
            reserve(4).putFloat((Float) value);
        } else if (value instanceof Double) {
            head(5, tag);
            reserve(8).putDouble((Double) value);
        } else if (value instanceof String) {
            writeString((String) value, tag);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            // A byte array is type 13, then an inner head with type 0 and tag 0, then its length
            // as a number, then the raw bytes. For example, 3 bytes at tag 1 give 1D 00 00 03
            // followed by the three bytes.
            head(13, tag);
            head(0, 0);
            writeLong(bytes.length, 0);
            reserve(bytes.length).put(bytes);
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            head(8, tag);
            // The size comes first at tag 0, then each entry as its key at tag 0 and its value at
            // tag 1, in the map's own iteration order.
            writeLong(map.size(), 0);
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                write(entry.getKey(), 0);
                write(entry.getValue(), 1);
            }
        } else if (value instanceof Collection) {
            Collection<?> list = (Collection<?>) value;
            head(9, tag);
            writeLong(list.size(), 0);
            for (Object item : list) {
                write(item, 0);
            }
        } else if (value != null && value.getClass().isArray()) {
            int length = Array.getLength(value);
            head(9, tag);
            writeLong(length, 0);
            for (int i = 0; i < length; i++) {
                write(Array.get(value, i), 0);
            }
        } else {
            // null and unknown types throw, and anything already written for the enclosing values
            // stays in the buffer.
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }

    private void writeLong(long value, int tag) {
        // Zero has its own type 12 and no body, so it costs only the head.
        if (value == 0) {
            head(12, tag);
        } else if (value == (byte) value) {
            head(0, tag);
            reserve(1).put((byte) value);
        } else if (value == (short) value) {
            head(1, tag);
            reserve(2).putShort((short) value);
        } else if (value == (int) value) {
            head(2, tag);
            reserve(4).putInt((int) value);
        } else {
            head(3, tag);
            reserve(8).putLong(value);
        }
    }

    private void writeString(String value, int tag) {
        byte[] bytes;
        try {
            // Without an encoding, and when the encoding name is unknown, the platform default
            // charset is used.
            bytes = encoding == null ? value.getBytes() : value.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            bytes = value.getBytes();
        }
        // Up to 255 encoded bytes, the length is stored in one byte (type 6); longer strings get a
        // four-byte length (type 7). The limit counts encoded bytes, not characters, and a length
        // of 200 is stored as the byte -56, whose unsigned value is 200.
        if (bytes.length <= 255) {
            head(6, tag);
            reserve(1).put((byte) bytes.length);
        } else {
            head(7, tag);
            reserve(4).putInt(bytes.length);
        }
        reserve(bytes.length).put(bytes);
    }

    private void head(int type, int tag) {
        // Tags 0 to 14 share one byte with the type, with the tag in the high nibble: tag 2 with
        // type 6 gives 0x26. From tag 15 up, the high nibble is 0xF and the tag follows in a
        // second byte.
        if (tag < 15) {
            reserve(1).put((byte) (tag << 4 | type));
        } else {
            reserve(2).put((byte) (0xF0 | type)).put((byte) tag);
        }
    }

    private ByteBuffer reserve(int length) {
        if (buffer.remaining() < length) {
            // The new capacity is twice the old capacity plus the request, so 128 with a 300-byte
            // request becomes 856. flip and put copy the bytes written so far and leave the
            // position at the old length.
            ByteBuffer larger = ByteBuffer.allocate((buffer.capacity() + length) * 2);
            buffer.flip();
            larger.put(buffer);
            buffer = larger;
        }
        return buffer;
    }
}
