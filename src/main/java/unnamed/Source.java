/*
 * A Closeable byte source that also exposes the Timeout that governs its reads.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** A stream of bytes with its own timeout. */
public interface Source extends Closeable {
    @Override
    void close() throws IOException;

    Timeout timeout();
}
