/*
 * Holds one HTTP request whose headers are copied into a new LinkedHashMap, so later changes to
 * the caller's map don't reach it. newBuilder copies the fields into a RequestBuilder whose
 * setters change only the builder. build makes a new Request and leaves the original as it was.
 * The body object is shared between a request and its builders, not copied.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** An HTTP request: URL, method, headers and body. */
public final class Request {
    private final HttpUrl url;
    private final String method;
    /**
     * Package-private so RequestBuilder can copy it; the map can still be changed through this
     * field inside the package.
     */
    final Map<String, String> headers;
    private final RequestBody body;

    public Request(HttpUrl url, String method, Map<String, String> headers, RequestBody body) {
        this.url = url;
        this.method = method;
        // The copy keeps insertion order; a null headers map throws NullPointerException here.
        this.headers = new LinkedHashMap<>(headers);
        this.body = body;
    }

    /** The body. */
    public RequestBody body() {
        return body;
    }

    /** The method. */
    public String method() {
        return method;
    }

    /** The URL. */
    public HttpUrl url() {
        return url;
    }

    /** A builder that starts from this request. */
    public RequestBuilder newBuilder() {
        return new RequestBuilder(this);
    }

    public static final class RequestBuilder {
        private HttpUrl url;
        private String method;
        private final Map<String, String> headers;
        private RequestBody body;

        RequestBuilder(Request request) {
            url = request.url;
            method = request.method;
            // A second copy, so removeHeader on the builder never touches the source request.
            headers = new LinkedHashMap<>(request.headers);
            body = request.body;
        }

        /** Sets the method and body. */
        public RequestBuilder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        /** Removes a header. */
        public RequestBuilder removeHeader(String name) {
            headers.remove(name);
            return this;
        }

        /** Sets the URL. */
        public RequestBuilder url(HttpUrl url) {
            this.url = url;
            return this;
        }

        public Request build() {
            // The constructor copies the headers again, so a builder used again after build
            // doesn't change requests it already built.
            return new Request(url, method, headers, body);
        }
    }
}
