/*
 * Stateless helpers for responses: closing a body without letting a failure escape, and telling
 * whether two URLs share a connection.
 */
package unnamed;

import java.io.Closeable;

/** Response helpers. */
public final class ResponseUtil {
    private ResponseUtil() {
    }

    /** Closes a body, ignoring failures. */
    public static void closeQuietly(Closeable body) {
        IoUtils.closeQuietly(body);
    }

    /** Whether two URLs are reached over the same connection: scheme, host and port. */
    public static boolean sameConnection(HttpUrl a, HttpUrl b) {
        // getPort gives -1 when a URL names no port, so a URL written with :80 does not match one
        // with no port, even under http; hosts compare case-sensitively.
        return a.url.getProtocol().equals(b.url.getProtocol()) && a.url.getHost().equals(b.url.getHost())
                && a.url.getPort() == b.url.getPort();
    }
}
