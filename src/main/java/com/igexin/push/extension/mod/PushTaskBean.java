/*
 * Mutable state of one push task: its identifiers, a stop flag, the index of the current action
 * and its actions keyed by action id. Actions are added with addBaseAction and looked up by id.
 * Nothing here is synchronized, so a task shared between threads needs outside locking.
 */
package com.igexin.push.extension.mod;

import java.util.HashMap;
import java.util.Map;

/** A push message's task: its ids, its actions by action id, and the action it is at. */
public class PushTaskBean {
    private String id;
    private String taskId;
    private String messageId;
    private String appid;
    /**
     * Read back through getPerActionid; the int is stored as given, with no range check.
     */
    private int currentActionid;
    private boolean stop;
    /**
     * Keyed by action id, so a lookup of an unknown id returns null rather than throwing.
     */
    private final Map<String, BaseActionBean> actions = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /** The action performed last. */
    public int getPerActionid() {
        return currentActionid;
    }

    public void setCurrentActionid(int currentActionid) {
        this.currentActionid = currentActionid;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public BaseActionBean getBaseAction(String actionId) {
        return actions.get(actionId);
    }

    public void addBaseAction(BaseActionBean action) {
        // A second action with the same id replaces the first; HashMap also accepts a null id and
        // stores it under the null key.
        actions.put(action.getActionId(), action);
    }
}
