/*
 * Gives the routing refresh timer another name: both members hand back the heartbeat task's own
 * singleton and flag.
 */
package com.igexin.push.connect;

/** The routing's refresh timer: the probe task, under the name the routing uses. */
final class BaseTimer {
    /**
     * The very same AtomicBoolean object as HeartbeatTask.started, so setting either one sets
     * both.
     */
    public static final java.util.concurrent.atomic.AtomicBoolean scheduled = HeartbeatTask.started;

    private BaseTimer() {
    }

    public static HeartbeatTask getInstance() {
        return HeartbeatTask.getInstance();
    }
}
