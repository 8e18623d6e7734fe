/*
 * init stores the context and name that execute later reads; execute queues a lambda on
 * TaskManager.
 */
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.TaskManager;

/** Logs, on the client's background thread, the value this app declares under a name (debug mode). */
public final class TaskHelper {
    private Context context;
    private String name;

    public void init(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void execute() {
        // The fields are read when the task runs, so init must come first, and a later init
        // changes what an already queued task logs.
        TaskManager.execute(() -> LogUtil.logToApp(this.context,
                this.name + ContextUtil.getPackageValue(this.context, this.context.getPackageName())));
    }
}
