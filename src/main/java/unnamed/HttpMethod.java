package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

/** What request methods allow: a body, and how a redirect treats them. */
public final class HttpMethod {
    private HttpMethod() {
    }

    /** Whether the method may carry a body (not GET or HEAD). */
    public static boolean b(String method) {
        return !(method.equals(XorStringDecoder.decodeString("").intern())
                || method.equals(XorStringDecoder.decodeString("").intern()));
    }

    /** Whether a redirect turns the method into GET (all but PROPFIND). */
    public static boolean c(String method) {
        return !d(method);
    }

    /** Whether a redirect keeps the body (PROPFIND). */
    public static boolean d(String method) {
        return method.equals(XorStringDecoder.decodeString("").intern());
    }
}
