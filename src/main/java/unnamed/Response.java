/*
 * Holds one HTTP response together with the Request that produced it and an optional earlier
 * response, so responses can form a chain through priorResponse. newBuilder lets a caller swap
 * just the body or the prior response. build copies the request, code, headers and exchange from
 * the source response and takes the other two values from the builder.
 */
package unnamed;

import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

/** An HTTP response: its request, code, headers (names in lower case), body and the response before it. */
public final class Response {
    private final Request request;
    private final int code;
    /**
     * Stored as given, not copied; header lowercases the name before the lookup, so keys must
     * already be lower case to be found.
     */
    private final Map<String, String> headers;
    private final InputStream body;
    private final Response priorResponse;
    /**
     * Package-private and left null by the constructor; the builder copies it from the source
     * response.
     */
    Exchange exchange;

    public Response(Request request, int code, Map<String, String> headers, InputStream body,
            Response priorResponse) {
        this.request = request;
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.priorResponse = priorResponse;
    }

    /** The code. */
    public int code() {
        return code;
    }

    /** The request. */
    public Request request() {
        return request;
    }

    /** A header's value, null when absent. */
    public String header(String name) {
        // e.g. header("Content-Type") looks up "content-type"; Locale.ROOT keeps the lowering the
        // same in every locale, Turkish included.
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The response this one follows up. */
    public Response priorResponse() {
        return priorResponse;
    }

    /** The body. */
    public InputStream body() {
        return body;
    }

    /** A builder that starts from this response. */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private final Response response;
        private InputStream body;
        private Response priorResponse;

        Builder(Response response) {
            this.response = response;
            this.body = response.body;
            this.priorResponse = response.priorResponse;
        }

        /** Sets the response this one follows up. */
        public Builder priorResponse(Response priorResponse) {
            this.priorResponse = priorResponse;
            return this;
        }

        /** Sets the body. */
        public Builder body(InputStream body) {
            this.body = body;
            return this;
        }

        public Response build() {
            // The headers map and request are shared with the source response rather than copied.
            Response built = new Response(response.request, response.code, response.headers, body, priorResponse);
            // exchange isn't a constructor argument, so it is carried over by hand; without this
            // line the rebuilt response would lose it.
            built.exchange = response.exchange;
            return built;
        }
    }
}
