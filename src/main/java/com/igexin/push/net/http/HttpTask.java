/*
 * Binds the url at construction and routes every answer from onData to onResponse, so subclasses
 * implement onResponse and a task type, not onData. The success and cancelled flags are never set
 * in this class.
 */
package com.igexin.push.net.http;

import com.igexin.push.http.HttpRequest;

/** A request of the push service's own HTTP jobs; {@link #success} tells whether the answer was taken. */
public abstract class HttpTask extends HttpRequest {
    public boolean success;
    public boolean cancelled;

    protected HttpTask(String url) {
        this.url = url;
    }

    public abstract int getTaskType();

    public abstract void onResponse(byte[] response) throws Exception;

    @Override
    public void onData(byte[] data) throws Exception {
        onResponse(data);
    }
}
