/*
 * Holds an immutable, serializable feedback command: the task, message and action ids, a timestamp
 * and an int action code.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

/** A feedback command for the app: the task, message and action it is about, when, and its command id. */
public class FeedbackCmdMessage implements Serializable {
    /**
     * Every field is final and set once in the constructor, so an instance can be passed between
     * components without being changed.
     */
    public final String taskId;
    public final String messageId;
    public final String actionId;
    public final long timestamp;
    public final int action;

    public FeedbackCmdMessage(String taskId, String messageId, String actionId, long timestamp, int action) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.actionId = actionId;
        this.timestamp = timestamp;
        this.action = action;
    }
}
