package com.igexin.push.extension.mod;

/** A push message's task: its task id, message id and app id. */
public class PushTaskBean {
    private String taskId;
    private String messageId;
    private String appid;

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
}
