/*
 * Abstract delayed task whose type is always 0 and whose final url field holds the server address
 * it targets.
 */
package com.igexin.base.kernel.net;

import com.igexin.base.core.task.DelayedTask;

/** A task bound for a server address, "scheme://host:port". */
public abstract class NetworkTask extends DelayedTask {
    public final String url;

    protected NetworkTask(String url) {
        super(0);
        this.url = url;
    }
}
