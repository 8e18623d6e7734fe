package com.huawei.hms.aaid.task;

import android.content.Context;

/** Stand-in for the HMS push client that runs push tasks against HMS Core: holds the app's context. */
public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
