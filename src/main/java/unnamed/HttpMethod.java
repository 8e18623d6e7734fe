/*
 * Compares a method name with fixed names; redirectsToGet is the exact negation of
 * redirectsWithBody, so every method gets one answer or the other.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

/** What request methods allow: a body, and how a redirect treats them. */
public final class HttpMethod {
    private HttpMethod() {
    }

    /** Whether the method may carry a body (not GET or HEAD). */
    public static boolean permitsRequestBody(String method) {
        // equals is case-sensitive and is called on method, so a lower-case name counts as a
        // different method and null throws NullPointerException.
        return !(method.equals(XorStringDecoder.decodeString("").intern())
                || method.equals(XorStringDecoder.decodeString("").intern()));
    }

    /** Whether a redirect turns the method into GET (all but PROPFIND). */
    public static boolean redirectsToGet(String method) {
        return !redirectsWithBody(method);
    }

    /** Whether a redirect keeps the body (PROPFIND). */
    public static boolean redirectsWithBody(String method) {
        return method.equals(XorStringDecoder.decodeString("").intern());
    }
}
