/*
 * Immutable holder of the proxy a connection goes through; StreamAllocation builds one for each
 * exchange.
 */
package unnamed;

import java.net.Proxy;

/** The way a connection reaches the server: directly or through a proxy. */
public final class Route {
    private final Proxy proxy;

    public Route(Proxy proxy) {
        this.proxy = proxy;
    }

    public Proxy proxy() {
        return proxy;
    }
}
