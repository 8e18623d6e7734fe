/*
 * Holds the integer codes of the connection handler's events. Under the one-less rule, SEND
 * travels as 0 and IDLE as 6.
 */
package com.igexin.socket.connection;

/** Messages of the connection's handler; each is sent as its value less one. */
public final class ConnectionEvent {
    public static final int SEND = 1;
    public static final int CONNECT_STOPPED = 2;
    public static final int CONNECTED = 3;
    public static final int TASK_FINISHED = 4;
    public static final int RESET = 5;
    public static final int RESUME = 6;
    public static final int IDLE = 7;

    private ConnectionEvent() {
    }
}
