/*
 * Static alias that returns the shared ConnectionManager singleton, so every caller using this
 * name works on the same connection.
 */
package com.igexin.base.core.net.socket.connection;

import com.igexin.socket.connection.ConnectionManager;

/** The socket connection, under the name the connection controller uses. */
public final class ConnectionDispatcher {
    private ConnectionDispatcher() {
    }

    public static ConnectionManager getInstance() {
        return ConnectionManager.getInstance();
    }
}
