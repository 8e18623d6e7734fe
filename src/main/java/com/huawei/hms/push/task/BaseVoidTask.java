/*
 * Holds a call's uri, category and profile id as public final fields set once. Subclasses state
 * their API level and minimum APK version and handle the reply.
 */
package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.TaskCompleter;

// A push API call to HMS Core without a result value; doExecute completes it from HMS Core's reply.
public abstract class BaseVoidTask {
    public final String uri;

    public final String category;

    public final String profileId;

    /**
     * No argument is checked; null values are kept and exposed through the fields.
     */
    public BaseVoidTask(String uri, String category, String profileId) {
        this.uri = uri;
        this.category = category;
        this.profileId = profileId;
    }

    public String getUri() {
        return uri;
    }

    public abstract int getApiLevel();

    public abstract int getMinApkVersion();

    public abstract void doExecute(PushClient client, ResponseErrorCode errorCode, String responseString,
        TaskCompleter<Void> completer);
}
