/*
 * Tightens TLS sockets: it creates a TLS SSLContext, drops protocol versions older than TLS 1.2,
 * and narrows cipher suites, either to a preferred list the socket supports or by removing suites
 * with weak markers in their names. applyDefaultCipherSuites filters what is already enabled,
 * while applyPreferredCipherSuites picks from everything supported, so running the preferred one
 * last can bring back suites the default one removed.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Protocol and cipher-suite settings of the app's TLS sockets.
 */
public class SslUtils {
    private static final List<String> OLD_PROTOCOLS = Arrays.asList("SSLv2Hello", "SSLv3", "TLSv1", "TLSv1.1");

    private static final List<String> WEAK_SUITE_PARTS = Arrays.asList("NULL", "anon", "EXPORT", "RC4", "DES", "MD5");

    public static SSLContext createSslContext() throws NoSuchAlgorithmException {
        // The context comes back uninitialized; init must be called before it can create sockets.
        return SSLContext.getInstance("TLS");
    }

    public static void setEnabledProtocols(SSLSocket socket, String[] protocols) {
        socket.setEnabledProtocols(protocols);
    }

    /** Leaves out the protocols older than TLS 1.2. */
    public static void applySecureDefaults(SSLSocket socket) {
        List<String> kept = new ArrayList<>(Arrays.asList(socket.getEnabledProtocols()));
        // Only exact protocol names are removed and the remaining order is kept, e.g. TLSv1,
        // TLSv1.2, TLSv1.3 becomes TLSv1.2, TLSv1.3.
        kept.removeAll(OLD_PROTOCOLS);
        socket.setEnabledProtocols(kept.toArray(new String[0]));
    }

    /** Enables the given suites that the socket supports, in their order; keeps the socket's own if none is. */
    public static void applyPreferredCipherSuites(SSLSocket socket, String[] suites) {
        List<String> supported = Arrays.asList(socket.getSupportedCipherSuites());
        List<String> chosen = new ArrayList<>();
        // The caller's order is kept, not the socket's: given X then Y with only Y supported, only
        // Y is enabled; if neither is supported, the enabled suites are left untouched.
        for (String suite : suites) {
            if (supported.contains(suite)) {
                chosen.add(suite);
            }
        }
        if (!chosen.isEmpty()) {
            socket.setEnabledCipherSuites(chosen.toArray(new String[0]));
        }
    }

    public static void applyFallbackCipherSuites(SSLSocket socket, String[] suites) {
        applyPreferredCipherSuites(socket, suites);
    }

    /** Leaves out the socket's weak cipher suites. */
    public static void applyDefaultCipherSuites(SSLSocket socket) {
        List<String> chosen = new ArrayList<>();
        for (String suite : socket.getEnabledCipherSuites()) {
            boolean weak = false;
            for (String part : WEAK_SUITE_PARTS) {
                // Case-sensitive substring match, so any suite whose name contains RC4, or DES as
                // in 3DES, is dropped.
                weak |= suite.contains(part);
            }
            if (!weak) {
                chosen.add(suite);
            }
        }
        socket.setEnabledCipherSuites(chosen.toArray(new String[0]));
    }
}
