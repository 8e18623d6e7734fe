/*
 * Forwards to ConnectionManager.getInstance(), so this name and ConnectionManager give the same
 * connection object; the private constructor keeps the class from being created.
 */
package com.igexin.base.runtime.scheduler.net.connection;

import com.igexin.socket.connection.ConnectionManager;

/** The socket connection, under the name the command dispatcher uses. */
public final class ConnectionTaskManager {
    private ConnectionTaskManager() {
    }

    public static ConnectionManager getInstance() {
        return ConnectionManager.getInstance();
    }
}
