/*
 * Carries the state of one push action as public mutable fields, on top of the shared action base.
 * It holds task, message, base and follow-up action ids, display text, flags (enabled, visible,
 * auto-dismiss, stopped, finished, valid, active), and counters and timing values.
 * followUpActionId starts equal to baseActionId. setLevel is the only public method and the only
 * one that checks its input; other fields are read and written directly.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class PushActionBean extends BaseActionBean {
    public String taskId;
    public String messageId;
    /**
     * The three display flags default to true, so a new action is enabled, shown and
     * auto-dismissed unless it is told otherwise.
     */
    public boolean enabled = true;
    public boolean visible = true;
    public boolean autoDismiss = true;
    public String title = null;
    public String content = null;
    public int priority = 0;
    /**
     * baseActionId starts from a decoded interned constant. The next line copies that reference
     * when the instance is built, so later changes to baseActionId do not change followUpActionId.
     */
    public String baseActionId = XorStringDecoder._se_v1("").intern();
    public String followUpActionId = baseActionId;
    /**
     * The default level of 3 is the same value that setLevel falls back to for input outside the
     * range.
     */
    public int level = 3;
    public String extra;
    public int retryCount;
    /**
     * count, data and status default to 0, "" and 1. retryCount, extra, taskId and messageId keep
     * Java defaults of 0 or null.
     */
    public int count = 0;
    public String data = "";
    public int status = 1;
    /**
     * finished starts false, and markFinished only ever sets it to true.
     */
    public boolean finished;
    public String cmdType = null;
    public boolean stopped = false;
    public String url = null;
    public String token = null;
    public int version = 0;
    public String appPackage = null;
    public String sign = null;
    /**
     * valid and active also default to true, while stopped defaults to false.
     */
    public boolean valid = true;
    public boolean active = true;
    /**
     * waitTime and maxTime default to 0, and this class enforces no unit or range on them.
     */
    public int waitTime = 0;
    public int maxTime = 0;

    private boolean isAutoDismiss() {
        return autoDismiss;
    }

    private int getCount() {
        return count;
    }

    private String getData() {
        return data;
    }

    private void setBaseActionId(String baseActionId) {
        this.baseActionId = baseActionId;
    }

    private void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    private boolean isFinished() {
        return finished;
    }

    /**
     * This is a one-way switch: no method here sets finished back to false.
     */
    private void markFinished() {
        finished = true;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    private void setFollowUpActionId(String followUpActionId) {
        this.followUpActionId = followUpActionId;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    private String getBaseActionId() {
        return baseActionId;
    }

    private void setVersion(int version) {
        this.version = version;
    }

    private void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    private void setValid(boolean valid) {
        this.valid = valid;
    }

    private String getFollowUpActionId() {
        return followUpActionId;
    }

    private void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    private void setToken(String token) {
        this.token = token;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private int getLevel() {
        return level;
    }

    private void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    private void setSign(String sign) {
        this.sign = sign;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
    }

    private int getStatus() {
        return status;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    private String getCmdType() {
        return cmdType;
    }

    private void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    private boolean isStopped() {
        return stopped;
    }

    private String getToken() {
        return token;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private int getVersion() {
        return version;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private String getSign() {
        return sign;
    }

    private void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    private boolean isActive() {
        return active;
    }

    private int getMaxTime() {
        return maxTime;
    }

    private void setData(String data) {
        this.data = data;
    }

    private String getUrl() {
        return url;
    }

    private String getTaskId() {
        return taskId;
    }

    private String getMessageId() {
        return messageId;
    }

    private String getTitle() {
        return title;
    }

    private String getContent() {
        return content;
    }

    private String getAppPackage() {
        return appPackage;
    }

    private boolean isValid() {
        return valid;
    }

    private int getWaitTime() {
        return waitTime;
    }

    private int getPriority() {
        return priority;
    }

    private String getExtra() {
        return extra;
    }

    private int getRetryCount() {
        return retryCount;
    }

    private boolean isEnabled() {
        return enabled;
    }

    private boolean isVisible() {
        return visible;
    }

    /* Levels outside 0..4 fall back to the default of 3 */
    public final void setLevel(int level) {
        // Both bounds are inclusive. setLevel(7) and setLevel(-1) store 3, while setLevel(0) and
        // setLevel(4) store their own values.
        if (level > 4 || level < 0) {
            this.level = 3;
        } else {
            this.level = level;
        }
    }
}
