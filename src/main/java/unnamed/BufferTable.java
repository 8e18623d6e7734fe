/*
 * Reads a FlatBuffers table: reset finds the vtable, fieldOffset maps a vtable slot to a field
 * offset, and the vector methods follow a vector field. reset must run first, and the vector
 * methods expect a nonzero offset from fieldOffset.
 */
package unnamed;

import java.nio.ByteBuffer;

/** A table of a FlatBuffers buffer: its fields are found through the vtable before it. */
public class BufferTable {
    public ByteBuffer buffer;
    public int position;
    private int vtableStart;
    private int vtableSize;

    public void reset(int position, ByteBuffer buffer) {
        this.buffer = buffer;
        this.position = position;
        // The table begins with a signed offset back to its vtable, whose first short is the
        // vtable's size in bytes.
        this.vtableStart = position - buffer.getInt(position);
        this.vtableSize = buffer.getShort(vtableStart);
    }

    /** The offset of a field from the table's start, 0 when the field is absent. */
    public int fieldOffset(int vtableOffset) {
        return vtableOffset < vtableSize ? buffer.getShort(vtableStart + vtableOffset) : 0;
    }

    /** The buffer index of the first element of the vector a field points to. */
    public int vectorStart(int offset) {
        offset += position;
        // Example: with position 100, offset 8 and a stored 20, the length sits at 128 and the
        // first element at 132.
        return offset + buffer.getInt(offset) + 4;
    }

    public int vectorLength(int offset) {
        offset += position;
        return buffer.getInt(offset + buffer.getInt(offset));
    }
}
