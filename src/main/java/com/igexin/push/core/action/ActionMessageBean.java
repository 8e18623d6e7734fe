/*
 * Holds the fields of one message action on top of the shared action base: request id, title,
 * content, url, action type, package, launch type, app id and a failed-action id. Text fields
 * start as empty strings, while packageName and failedActionId start as null.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionMessageBean extends BaseActionBean {
    private String requestId;
    public String title = "";
    public String content = "";
    public String url = "";
    /**
     * actionType starts from a decoded, interned constant rather than being left null.
     */
    public String actionType = XorStringDecoder._se_v1("").intern();
    public String packageName;
    public String launchType = "";
    public String appId = "";
    public String failedActionId;

    private String getRequestId() {
        return requestId;
    }

    private void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    private String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getContent() {
        return content;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getActionType() {
        return actionType;
    }

    private void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
