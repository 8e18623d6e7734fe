/*
 * Singleton front to ConnectionManager for outgoing packets. setMode records a mode object that
 * applyMode later wraps and enqueues. send wraps a packet with its timeout and callback, enqueues
 * it and then posts a send. The public taskQueue is the scheduler's own queue, taken once when the
 * singleton is built.
 */
package com.igexin.base.core.net;

import com.igexin.base.core.task.AlarmScheduler;
import com.igexin.base.core.task.DelayedTask;
import com.igexin.base.core.task.DelayedTaskQueue;
import com.igexin.base.core.task.api.TaskCallback;
import com.igexin.push.protocol.packet.Packet;
import com.igexin.socket.connection.ConnectionManager;

/**
 * Puts packets on the push connection's send queue, connecting first when it is down. The connection goes to the
 * configured server address; the address and port the callers pass are where they meant it to go.
 */
public final class NetworkConnector {
    private static final NetworkConnector INSTANCE = new NetworkConnector();
    public final DelayedTaskQueue<DelayedTask> taskQueue = AlarmScheduler.getInstance().taskQueue;
    /**
     * Volatile so that a mode set on one thread is seen by applyMode on another thread.
     */
    private volatile Object mode;

    private NetworkConnector() {
    }

    public static NetworkConnector getInstance() {
        return INSTANCE;
    }

    /** The heartbeat mode packet to send next. */
    public void setMode(Object mode) {
        this.mode = mode;
    }

    /** Queues the mode packet for the connection, without connecting for it. */
    public void applyMode() {
        // The field is read once, so a concurrent setMode cannot change it between the null check
        // and its use. Nothing is queued while no mode is set.
        Object current = mode;
        if (current != null) {
            ConnectionManager.getInstance().enqueue(new com.igexin.socket.connection.Packet(current));
        }
    }

    public Object send(String address, int port, Packet packet) {
        // Shorthand that uses a timeout of 0 and no callback.
        return send(address, port, packet, 0, null);
    }

    /** Queues the packet; with a callback it waits up to {@code timeout} seconds for its reply once sent. */
    public Object send(String address, int port, Packet packet, int timeout, TaskCallback callback) {
        // The address and port are not used here. The item carries only the packet, with the
        // timeout in timeStamp and the callback in owner.
        com.igexin.socket.connection.Packet item = new com.igexin.socket.connection.Packet(packet);
        item.timeStamp = timeout;
        item.owner = callback;
        ConnectionManager manager = ConnectionManager.getInstance();
        // The item is queued before postSend, so it is already in the queue when the send is
        // posted.
        manager.enqueue(item);
        manager.postSend();
        // Returns the wrapped item, not a reply, so callers can track what was queued.
        return item;
    }
}
