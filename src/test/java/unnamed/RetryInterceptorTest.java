/*
 * Builds a two-step chain, the retry-and-follow-up interceptor followed by a counting interceptor
 * that proceeds to the network, and runs it against an in-process HttpServer on loopback that
 * answers from a scripted list of status codes. The tests cover a timeout retry, an unfollowed
 * redirect and a refused connection; attempts counts the passes through the second interceptor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

/** The retry and follow-up interceptor at the head of a call's chain, against a server on loopback. */
public class RetryInterceptorTest {
    private HttpServer server;
    private final AtomicInteger attempts = new AtomicInteger();

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Each call makes a fresh client and a StreamAllocation with no proxy; proceeding at index 0
     * runs the retry interceptor, which calls the counting lambda once for each attempt.
     */
    private Response call(String url) throws IOException {
        ClientConfig client = new ClientConfig();
        Request request = new Request(new HttpUrl(new URL(url)), "GET", Collections.emptyMap(), null);
        RealInterceptorChain chain = new RealInterceptorChain(
                Arrays.asList(new RetryAndFollowUpInterceptor(client), next -> {
                    // Counts every attempt that reaches the network, retries included.
                    attempts.incrementAndGet();
                    RealInterceptorChain real = (RealInterceptorChain) next;
                    return real.proceed(next.request(), real.streamAllocation(), null);
                }), 0, request, new StreamAllocation(Proxy.NO_PROXY));
        return chain.proceed(request, chain.streamAllocation(), null);
    }

    private String start(int... codes) throws IOException {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, which the returned URL reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Request n gets codes[n], and every request past the end gets the last code, so
            // start(408, 200) answers 408 once and then 200 from then on.
            int code = codes[Math.min(calls.getAndIncrement(), codes.length - 1)];
            byte[] body = String.valueOf(code).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Location", "/elsewhere");
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void retryATimedOutRequestOnceAndKeepThePriorResponse() throws IOException {
        Response response = call(start(408, 200));
        assertEquals(200, response.code());
        assertEquals("200", new String(response.body().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(408, response.priorResponse().code());
        // The kept prior response carries only its code and no body.
        assertNull(response.priorResponse().body());

        // A second timeout after a retried one is given up on.
        server.stop(0);
        // With 408 and then 408, the second 408 is returned and no third try is made.
        assertEquals(408, call(start(408, 408)).code());
    }

    @Test
    public void redirectIsReturnedUnfollowedForTheHiddenLocationHeaderName() throws IOException {
        // The interceptor reads the redirect target from the header named "" (hidden), which no server sends.
        Response response = call(start(302, 200));
        assertEquals(302, response.code());
        assertNull(response.priorResponse());
    }

    @Test
    public void aRefusedConnectionIsTriedOnceMoreThenThrown() throws IOException {
        int port;
        // The socket is closed straight away, which leaves a port where nothing listens, so
        // connecting is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertThrows(ConnectException.class, () -> call("http://127.0.0.1:" + port + "/"));
        // Two attempts: the first one and a single retry.
        assertEquals(2, attempts.get());
    }
}
