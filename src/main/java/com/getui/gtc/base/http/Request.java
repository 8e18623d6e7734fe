/*
 * Immutable and built only through Builder. newBuilder copies every field, including the crypt
 * interceptor and the tag, into a fresh builder, so a changed copy can be made without touching
 * the original.
 */
package com.getui.gtc.base.http;

/** An HTTP request; with a crypt interceptor its body goes out encrypted and its answer comes back decrypted. */
public final class Request {

    final String url;
    final String method;
    /**
     * The only public field. A null body makes connect send no output and set no Content-Type.
     */
    public final RequestBody body;
    final Interceptor cryptInterceptor;
    /**
     * Carried through newBuilder, but neither Call nor GtHttpClient reads it.
     */
    final String tag;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        cryptInterceptor = builder.cryptInterceptor;
        tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public Builder newBuilder() {
        // The body object is shared between the original and the new request, not copied.
        return new Builder().url(url).method(method).body(body).cryptInterceptor(cryptInterceptor).tag(tag);
    }

    public static class Builder {
        private String url;
        private String method;
        private RequestBody body;
        private Interceptor cryptInterceptor;
        private String tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** The HTTP method; left empty, GET, or POST when there is a body. */
        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
