/*
 * Carries a status code and raw body bytes; body() wraps the bytes for reading as text or a file,
 * and getBody() hands them out unchanged.
 */
package com.getui.gtc.base.http;

/** A successful (2xx) answer and its body. */
public final class Response {

    public final int code;
    private final byte[] body;

    public Response(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public ResponseBody body() {
        // A null body gives a null ResponseBody, so a caller chaining body().string() fails with
        // NullPointerException.
        return body == null ? null : new ResponseBody(body);
    }

    public byte[] getBody() {
        return body;
    }
}
