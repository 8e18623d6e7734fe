/*
 * Contract for making tasks from a url and an encoder, deciding which tasks it accepts, and giving
 * each task's message type as a byte.
 */
package com.igexin.base.kernel.task.api;

import com.igexin.base.core.task.DelayedTask;

/** Makes the tasks for server addresses, and tells which it accepts and of what message type they are. */
public interface TaskFactory {
    byte getMessageType(DelayedTask task);

    DelayedTask create(Object url, Object encoder);

    boolean isAccepted(DelayedTask task);
}
