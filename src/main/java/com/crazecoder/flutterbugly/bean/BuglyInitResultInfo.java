/*
 * A plain holder filled through its setters. It has no getters, so its values leave the object
 * only through reflection over its private fields.
 */
package com.crazecoder.flutterbugly.bean;

/** The answer to Dart's init call: whether Bugly started, with which app id, and a message. */
public class BuglyInitResultInfo {
    private boolean isSuccess;
    private String appId;
    private String message;

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
