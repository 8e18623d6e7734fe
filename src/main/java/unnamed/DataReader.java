/*
 * Reads big-endian values from a byte array at a position, moving the position past each value,
 * with wider reads built from single-byte reads so the high byte comes first. setPosition and
 * setLimit keep 0 <= position <= limit <= data.length, but the read methods leave bounds to the
 * caller, so callers must check bytesLeft first.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** Reads big-endian numbers and strings from a byte array, between a position and a limit. */
public final class DataReader {
    private final byte[] data;
    private int position;
    private int limit;

    /** A reader over a new array of the given length, all of it readable. */
    public DataReader(int limit) {
        this(new byte[limit], limit);
    }

    public DataReader(byte[] data) {
        this(data, data.length);
    }

    public DataReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public byte[] getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // A position equal to the limit is allowed and means nothing is left.
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException();
        }
        this.position = position;
    }

    public int limit() {
        return limit;
    }

    public void setLimit(int limit) {
        if (limit < 0 || limit > data.length) {
            throw new IllegalArgumentException();
        }
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skipBytes(int length) {
        setPosition(position + length);
    }

    public void readBytes(byte[] target, int offset, int length) {
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }

    public int readUnsignedByte() {
        // The 0xFF mask turns a signed byte into 0 to 255, so 0xF0 reads as 240, not -16.
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return readUnsignedShort() << 8 | readUnsignedByte();
    }

    public int readInt() {
        // Bytes 80 00 00 01 give a negative int here; readUnsignedInt widens the same bits to
        // 2147483649.
        return readUnsignedShort() << 16 | readUnsignedShort();
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    /** An unsigned int that must fit in an int. */
    public int readUnsignedIntToInt() {
        int value = readInt();
        if (value < 0) {
            throw new IllegalStateException(String.valueOf(value & 0xFFFFFFFFL));
        }
        return value;
    }

    /** Four bytes of which only the low seven bits count, as ID3 sizes are written. */
    public int readSynchsafeInt() {
        // Each byte adds seven bits, so bytes 00 00 02 01 give 2 << 7 | 1 = 257.
        return readUnsignedByte() << 21 | readUnsignedByte() << 14 | readUnsignedByte() << 7 | readUnsignedByte();
    }

    /** The UTF-8 text up to the next zero byte or the limit; null when nothing is left. */
    public String readNullTerminatedString() {
        if (bytesLeft() == 0) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != 0) {
            end++;
        }
        String text = new String(data, position, end - position, StandardCharsets.UTF_8);
        // Skipping the zero byte starts the next read after it; text that ran to the limit has no
        // terminator to skip.
        position = end < limit ? end + 1 : end;
        return text;
    }
}
