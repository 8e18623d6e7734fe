package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** An HTTP request: URL, method, headers and body. */
public final class Request2 {
    private final HttpUrl url;
    private final String method;
    final Map<String, String> headers;
    private final RequestBody2 body;

    public Request2(HttpUrl url, String method, Map<String, String> headers, RequestBody2 body) {
        this.url = url;
        this.method = method;
        this.headers = new LinkedHashMap<>(headers);
        this.body = body;
    }

    /** The body. */
    public RequestBody2 a() {
        return body;
    }

    /** The method. */
    public String f() {
        return method;
    }

    /** The URL. */
    public HttpUrl h() {
        return url;
    }

    /** A builder that starts from this request. */
    public RequestBuilder g() {
        return new RequestBuilder(this);
    }

    public static final class RequestBuilder {
        private HttpUrl url;
        private String method;
        private final Map<String, String> headers;
        private RequestBody2 body;

        RequestBuilder(Request2 request) {
            url = request.url;
            method = request.method;
            headers = new LinkedHashMap<>(request.headers);
            body = request.body;
        }

        /** Sets the method and body. */
        public RequestBuilder e(String method, RequestBody2 body) {
            this.method = method;
            this.body = body;
            return this;
        }

        /** Removes a header. */
        public RequestBuilder f(String name) {
            headers.remove(name);
            return this;
        }

        /** Sets the URL. */
        public RequestBuilder g(HttpUrl url) {
            this.url = url;
            return this;
        }

        public Request2 a() {
            return new Request2(url, method, headers, body);
        }
    }
}
