/*
 * Pairs an HTTP status code with the raw, unread body stream; a reader such as BodyReader consumes
 * that stream when it reads the body.
 */
package com.meizu.cloud.pushsdk.network.http;

import java.io.InputStream;

/** An HTTP answer: its status code and its body. */
public class NetworkResponse {
    private final int code;
    private final Body body;

    public NetworkResponse(int code, InputStream stream) {
        this.code = code;
        this.body = new Body(stream);
    }

    public int getCode() {
        return code;
    }

    /**
     * Only 2xx counts: 200 and 299 are success, 199 and 300 are not.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Wraps the stream; both getters hand out the same stream object.
     */
    public static class Body {
        private final InputStream stream;

        Body(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getSource() {
            return stream;
        }

        public InputStream getInputStream() {
            return stream;
        }
    }
}
