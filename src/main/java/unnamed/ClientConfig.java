/*
 * Holds a client's settings as public fields, each also read through a method of the same name, so
 * the methods return whatever a caller last set.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;

/** A client's settings for retries, redirects, its proxy and the authenticators that answer challenges. */
public final class ClientConfig {
    /**
     * Retries, redirects and redirects between http and https are all on by default, and no proxy
     * is used.
     */
    public boolean retryOnConnectionFailure = true;
    public boolean followRedirects = true;
    public boolean followSslRedirects = true;
    public Proxy proxy = Proxy.NO_PROXY;
    /**
     * Both default authenticators always return null, so no challenge is answered until a caller
     * replaces them.
     */
    public Authenticator proxyAuthenticator = (route, response) -> null;
    public Authenticator authenticator = (route, response) -> null;

    /** Whether a failed connection is retried. */
    public boolean retryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public Proxy proxy() {
        return proxy;
    }

    /** Whether redirects are followed. */
    public boolean followRedirects() {
        return followRedirects;
    }

    /** Whether redirects between http and https are followed. */
    public boolean followSslRedirects() {
        return followSslRedirects;
    }

    /** The proxy's authenticator. */
    public Authenticator proxyAuthenticator() {
        return proxyAuthenticator;
    }

    /** The server's authenticator. */
    public Authenticator authenticator() {
        return authenticator;
    }

    /** Answers an authentication challenge with a request that carries credentials, or null to give up. */
    public interface Authenticator {
        Request authenticate(Route route, Response response) throws IOException;
    }
}
