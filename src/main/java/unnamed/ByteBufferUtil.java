/*
 * Rewinds a buffer to position 0, discarding its mark, and returns the same buffer for chaining.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferUtil {

    /** Rewinds the buffer so that the next reader starts at its beginning. */
    public static ByteBuffer rewind(ByteBuffer buffer) {
        return buffer.rewind();
    }
}
