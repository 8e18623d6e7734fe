/*
 * Static alias with the same simple name as the socket ConnectionManager. getInstance returns that
 * singleton, so the fully qualified name is needed to tell the two classes apart.
 */
package com.igexin.base.core.task.net.connection;

/** The socket connection, under the name the server config handler uses. */
public final class ConnectionManager {
    private ConnectionManager() {
    }

    public static com.igexin.socket.connection.ConnectionManager getInstance() {
        return com.igexin.socket.connection.ConnectionManager.getInstance();
    }
}
