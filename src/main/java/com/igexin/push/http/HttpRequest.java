/*
 * A plain holder of a url, an optional body and a signing switch. Subclasses must handle the
 * answer; failures are dropped unless onError is overridden.
 */
package com.igexin.push.http;

/** What an HTTP task fetches (no body) or posts, and what it does with the answer or with the last failure. */
public abstract class HttpRequest {
    public String url;
    public byte[] body;
    public boolean signingEnabled;

    public abstract void onData(byte[] data) throws Exception;

    public void onError(Exception e) {
    }
}
