/*
 * Thin stream wrappers: write sends a whole array to a stream without closing it, and copy
 * delegates to IoUtils.copyStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes bytes and copies streams. */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static void write(byte[] data, OutputStream out) throws IOException {
        out.write(data);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        IoUtils.copyStream(in, out);
    }
}
