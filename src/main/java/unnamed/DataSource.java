/*
 * Fills part of a caller's buffer from offset on, up to length bytes, in the order the bytes come.
 */
package unnamed;

import java.io.IOException;

/** Media bytes read in order; -1 at their end. */
public interface DataSource {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
