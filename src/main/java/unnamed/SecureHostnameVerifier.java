/*
 * A HostnameVerifier that passes every check to one shared strict verifier.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host only when the server's certificate names it exactly (no wildcard across labels).
 */
public class SecureHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String host, SSLSession session) {
        // All instances delegate to the same static TlsSocketFactory.strictVerifier, so whatever
        // that verifier decides holds for every instance.
        return TlsSocketFactory.strictVerifier.verify(host, session);
    }
}
