/*
 * Carries a task id and the raw notification JSON together as one Serializable value that can
 * travel in an intent extra. Both fields are fixed at construction.
 */
package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;

/** A push message as the push service hands it on: its task id and its notification message (JSON). */
public class MPushMessage implements Serializable {
    /**
     * A fixed version keeps serialized copies readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private final String taskId;
    private final String notificationMessage;

    public MPushMessage(String taskId, String notificationMessage) {
        this.taskId = taskId;
        this.notificationMessage = notificationMessage;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }
}
