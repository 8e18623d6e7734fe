/*
 * Reads typed fields from a table stored in a ByteBuffer, using the inherited fieldOffset lookup
 * and the buffer and position set by reset. Each getter passes a fixed slot number. An offset of 0
 * marks the field as absent and yields 0 or false; otherwise the value is read at position plus
 * offset.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FlatBufferTable extends BufferTable {
    /**
     * Rebinds this instance to another table and returns it, so one object can be reused across
     * reads.
     */
    public FlatBufferTable withBuffer(int offset, ByteBuffer buffer) {
        initAt(offset, buffer);
        return this;
    }

    public void initAt(int offset, ByteBuffer buffer) {
        reset(offset, buffer);
    }

    public int getIntVectorItem(int index) {
        // Slot 16 holds a vector of 4-byte ints, so item 3 lies at vectorStart(offset) + 12.
        // Callers keep index below getVectorLength().
        int offset = fieldOffset(16);
        return offset != 0 ? buffer.getInt(vectorStart(offset) + index * 4) : 0;
    }

    public int getVectorLength() {
        int offset = fieldOffset(16);
        return offset != 0 ? vectorLength(offset) : 0;
    }

    public boolean getFlagAt6() {
        int offset = fieldOffset(6);
        return offset != 0 && buffer.get(offset + position) != 0;
    }

    public short getShortAt14() {
        int offset = fieldOffset(14);
        return offset != 0 ? buffer.getShort(offset + position) : (short) 0;
    }

    public int getIntAt4() {
        int offset = fieldOffset(4);
        return offset != 0 ? buffer.getInt(offset + position) : 0;
    }

    public short getShortAt8() {
        int offset = fieldOffset(8);
        return offset != 0 ? buffer.getShort(offset + position) : (short) 0;
    }

    public short getShortAt12() {
        int offset = fieldOffset(12);
        return offset != 0 ? buffer.getShort(offset + position) : (short) 0;
    }
}
