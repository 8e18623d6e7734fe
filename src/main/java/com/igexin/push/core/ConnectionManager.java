/*
 * Entry points for the push connection: connect resets the connection controller,
 * createConnectionInfo builds the client's connection record, and handleStatusOk reacts when the
 * server reports the connection ready.
 */
package com.igexin.push.core;

import com.igexin.push.control.ConnectionController;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.protocol.packet.ConnectionInfo;

/** Opens the push connection and reports on it to the server. */
public final class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public void connect() {
        // The true flag passed to reset is the same one used by MessageRouter.reconnect and
        // TaskManager.restart.
        ConnectionController.reset(true);
    }

    /**
     * Only the id is filled in, taken from the current client id, which is derived from the
     * session by PushConfig.setSession.
     */
    public static ConnectionInfo createConnectionInfo() {
        ConnectionInfo info = new ConnectionInfo();
        info.id = PushConfig.clientId;
        return info;
    }

    /** The server reported the connection ready: the client registers its session. */
    public static void handleStatusOk() {
        // The connected flag is set before the register request goes out.
        PushConfig.connected = true;
        PushCommandDispatcher.sendRegisterRequest();
    }
}
