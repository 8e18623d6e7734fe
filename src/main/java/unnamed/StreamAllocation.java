/*
 * Runs one HTTP exchange per call to exchange over an HttpURLConnection opened through the call's
 * proxy, and buffers the whole response body in memory. It keeps the current Exchange, which
 * prepareRequest and endEarly clear, and a failure count that releaseAfterFailure raises and
 * canRetry reads.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A call's connections to the server, one request/response exchange at a time over HttpURLConnection (redirects
 * are left to the interceptors). The call has one route, which a failed connection may be tried on once more.
 */
public final class StreamAllocation {
    private final Proxy proxy;
    private Exchange exchange;
    /**
     * Counts calls to releaseAfterFailure and is never reset, so after the first failure canRetry
     * stays false.
     */
    private int failures;

    public StreamAllocation(Proxy proxy) {
        this.proxy = proxy;
    }

    /** Prepares to send a request. */
    public void prepareRequest(Request request) {
        exchange = null;
    }

    /** Whether the call is canceled; nothing cancels a call of this client. */
    public boolean isCanceled() {
        return false;
    }

    /** Releases the connection after a failed exchange. */
    public void releaseAfterFailure() {
        failures++;
        if (exchange != null) {
            exchange.detach();
        }
    }

    /** Ends the call early; the last response is kept. */
    public void endEarly() {
        exchange = null;
    }

    /** Whether an exchange is open. */
    public boolean hasExchange() {
        return exchange != null;
    }

    /** Whether a failed connection may be tried again. */
    public boolean canRetry() {
        // True only while no failure has been recorded, which allows exactly one retry.
        return failures < 1;
    }

    Response exchange(Request request) throws IOException {
        // Each call opens a new connection and replaces the tracked Exchange with one bound to it.
        HttpURLConnection connection = (HttpURLConnection) request.url().url.openConnection(proxy);
        exchange = new Exchange(connection, new Route(proxy));
        // Redirect responses come back as they are, for the interceptors to handle.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(request.method());
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Output is enabled only when there is a body, and try-with-resources closes that stream
        // before the response code is read.
        if (request.body() != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body().content);
            }
        }
        int code = connection.getResponseCode();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection puts the status line under a null key, so skipping null keys
            // leaves only real headers; names are lowercased, and a repeated header keeps only its
            // first value.
            if (header.getKey() != null) {
                headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Codes of 400 and above are read from the error stream, which may be null;
        // try-with-resources does not close a null resource, so the body is then empty.
        try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            if (in != null) {
                IoUtils.copyStream(in, body);
            }
        }
        // The body is handed over as an in-memory stream, so reading it needs no open connection.
        Response response = new Response(request, code, headers, new ByteArrayInputStream(body.toByteArray()), null);
        response.exchange = exchange;
        return response;
    }
}
