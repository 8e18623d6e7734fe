/*
 * Immutable value object: the constructor fixes all seven fields, and the getters return the same
 * references, with no copying or null checks.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.PreferencesStore;

/**
 * One GRS request: the URL, its place in the list of server URLs, who is told of the answer, and the store
 * that holds the body of a POST.
 */
public class BaseRequestTask {
    private final String url;

    private final int index;

    private final RequestCallback callback;

    /**
     * The Context is held for the task's lifetime, so passing an Activity keeps it reachable until
     * the task itself is dropped.
     */
    private final Context context;

    private final String serviceName;

    private final GrsBaseInfo grsBaseInfo;

    /**
     * The store is passed through as given; the task neither reads nor writes it.
     */
    private final PreferencesStore preferencesStore;

    /**
     * Arguments are stored exactly as passed; a null for any of them is accepted and later
     * returned by its getter.
     */
    public BaseRequestTask(String url, int index, RequestCallback callback, Context context, String serviceName,
        GrsBaseInfo grsBaseInfo, PreferencesStore preferencesStore) {
        this.url = url;
        this.index = index;
        this.callback = callback;
        this.context = context;
        this.serviceName = serviceName;
        this.grsBaseInfo = grsBaseInfo;
        this.preferencesStore = preferencesStore;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceName() {
        return serviceName;
    }

    public GrsBaseInfo getGrsBaseInfo() {
        return grsBaseInfo;
    }

    public PreferencesStore getPreferencesStore() {
        return preferencesStore;
    }
}
