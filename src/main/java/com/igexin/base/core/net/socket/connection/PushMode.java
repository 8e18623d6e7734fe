/*
 * Constants only. NORMAL reuses MessageType.CONNECT and SLEEP reuses ConnectionEvent.IDLE, so both
 * values follow those codes if they change.
 */
package com.igexin.base.core.net.socket.connection;

import com.igexin.socket.connection.ConnectionEvent;
import com.igexin.socket.connection.MessageType;

/** The connection's heartbeat modes: normal once it connects, sleep once it is idle. */
public final class PushMode {
    public static final int NORMAL = MessageType.CONNECT;
    public static final int SLEEP = ConnectionEvent.IDLE;

    private PushMode() {
    }
}
