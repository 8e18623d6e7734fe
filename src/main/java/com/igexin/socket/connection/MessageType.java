/*
 * Turns a connection handler message into a switch case number.
 */
package com.igexin.socket.connection;

/** Maps a handler message ({@link ConnectionEvent} less one) to its case of {@link ConnectHandler}, plus one. */
public final class MessageType {
    public static final int CONNECT = 8;
    /**
     * INDEX[i] is i plus one. For example, message 0 (SEND) maps to 1 and message 6 (IDLE) maps to
     * 7.
     */
    private static final int[] INDEX = {1, 2, 3, 4, 5, 6, 7};

    private MessageType() {
    }

    public static int[] indexMap() {
        return INDEX;
    }
}
