/*
 * Drains a stream into a byte array for callers that need the whole body at once, such as
 * ErrorInfo.
 */
package com.meizu.cloud.pushsdk.network.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a whole response body. */
public class BodyReader {
    private final InputStream source;

    private BodyReader(InputStream source) {
        this.source = source;
    }

    public static BodyReader create(InputStream source) {
        return new BodyReader(source);
    }

    public byte[] readBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null source reads as an empty array rather than failing.
        if (source != null) {
            byte[] buffer = new byte[4096];
            // Reads up to 4096 bytes at a time until read returns -1; n may be smaller than the
            // buffer, so only n bytes are written each time.
            for (int n; (n = source.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
