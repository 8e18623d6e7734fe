/*
 * Holds one connection and its route; the inner Connection class reads the route of the exchange
 * that made it, and detach calls disconnect on the connection.
 */
package unnamed;

import java.net.HttpURLConnection;

/** The exchange a response came over: its connection and the route of it. */
public final class Exchange {
    private final HttpURLConnection connection;
    private final Route route;

    Exchange(HttpURLConnection connection, Route route) {
        this.connection = connection;
        this.route = route;
    }

    /** The connection. */
    public Connection connection() {
        // Each call makes a new Connection object, yet all of them return this exchange's route.
        return new Connection();
    }

    /** Whether the exchange streams both ways at once; HTTP/1.1 exchanges do not. */
    public boolean isDuplex() {
        return false;
    }

    /** Detaches the exchange from its connection, closing it. */
    public void detach() {
        connection.disconnect();
    }

    /** A connection of the exchange. */
    public final class Connection {
        /** The route. */
        public Route route() {
            return route;
        }
    }
}
