package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

import javax.annotation.Nullable;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.connection.RouteException;
import okhttp3.internal.http2.ConnectionShutdownException;

public final class RetryAndFollowUpInterceptor implements Interceptor {
    public final ClientConfig client;

    public RetryAndFollowUpInterceptor(ClientConfig client) {
        this.client = client;
    }

    /*
     * Runs the request, retrying recoverable failures and following up on redirects,
     * authentication challenges and timeouts until a final response is reached.
     */
    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        StreamAllocation streamAllocation = realChain.streamAllocation();

        int followUpCount = 0;
        Response priorResponse = null;
        while (true) {
            streamAllocation.prepareRequest(request);

            if (streamAllocation.isCanceled()) {
                throw new IOException(XorStringDecoder.decodeString("").intern());
            }

            Response response;
            boolean releaseConnection = true;
            try {
                response = realChain.proceed(request, streamAllocation, null);
                releaseConnection = false;
            } catch (RouteException e) {
                // The attempt to connect via a route failed. The request will not have been sent.
                if (!recover(e.getLastConnectException(), streamAllocation, false, request)) {
                    throw e.getFirstConnectException();
                }
                continue;
            } catch (IOException e) {
                // An attempt to communicate with a server failed. The request may have been sent.
                boolean requestSendStarted = !(e instanceof ConnectionShutdownException);
                if (!recover(e, streamAllocation, requestSendStarted, request)) throw e;
                continue;
            } finally {
                // Release the connection unless a response was received.
                if (releaseConnection) {
                    streamAllocation.releaseAfterFailure();
                }
            }

            // Attach the prior response if it exists. Such responses never have a body.
            if (priorResponse != null) {
                response = response.newBuilder()
                        .priorResponse(priorResponse.newBuilder()
                                .body(null)
                                .build())
                        .build();
            }

            priorResponse = response;
            Exchange exchange = Http.instance.exchange(response);
            Route route = exchange != null
                    ? exchange.connection().route()
                    : null;
            request = followUpRequest(response, route);

            if (request == null) {
                if (exchange != null && exchange.isDuplex()) {
                    streamAllocation.endEarly();
                }
                return response;
            }

            RequestBody requestBody = request.body();
            if (requestBody != null && requestBody.isOneShot()) {
                return response;
            }

            ResponseUtil.closeQuietly(response.body());

            if (streamAllocation.hasExchange()) {
                exchange.detach();
            }

            if (++followUpCount > 20) {
                throw new ProtocolException(XorStringDecoder.decodeString("").intern() + followUpCount);
            }
        }
    }

    /**
     * Returns true if the failed call may be retried on a new connection, or false if the
     * failure is permanent.
     */
    public final boolean recover(IOException e, StreamAllocation streamAllocation,
                            boolean requestSendStarted, Request userRequest) {
        // The application layer has forbidden retries.
        if (!client.retryOnConnectionFailure()) return false;

        // We can't send the request body again.
        if (requestSendStarted && isUnrepeatableRequest(e, userRequest)) return false;

        // This exception is fatal.
        if (!isRecoverable(e, requestSendStarted)) return false;

        // No more routes to attempt.
        if (!streamAllocation.canRetry()) return false;

        // For failure recovery, use the same route selector with a new connection.
        return true;
    }

    public final boolean isUnrepeatableRequest(IOException e, Request userRequest) {
        RequestBody requestBody = userRequest.body();
        return (requestBody != null && requestBody.isOneShot()) || e instanceof FileNotFoundException;
    }

    public final boolean isRecoverable(IOException e, boolean requestSendStarted) {
        // If there was a protocol problem, don't recover.
        if (e instanceof ProtocolException) {
            return false;
        }

        // If there was an interruption don't recover, but if there was a timeout connecting to a route
        // we should try the next route (if there is one).
        if (e instanceof InterruptedIOException) {
            return e instanceof SocketTimeoutException && !requestSendStarted;
        }

        // Look for known client-side or negotiation errors that are unlikely to be fixed by trying
        // again with a different route.
        if (e instanceof SSLHandshakeException) {
            // If the problem was a CertificateException, do not retry.
            if (e.getCause() instanceof CertificateException) {
                return false;
            }
        }
        if (e instanceof SSLPeerUnverifiedException) {
            // e.g. a certificate pinning error.
            return false;
        }

        // Any other IOException is retried on a new route.
        return true;
    }

    /**
     * Figures out the HTTP request to make in response to receiving {@code userResponse}. This will
     * either answer an authentication challenge, follow a redirect or retry after a timeout. If a
     * follow-up is either unnecessary or not applicable, this returns null.
     */
    public final Request followUpRequest(Response userResponse, @Nullable Route route) throws IOException {
        if (userResponse == null) throw new IllegalStateException();
        int responseCode = userResponse.code();

        final String method = userResponse.request().method();
        final String defaultMethod = XorStringDecoder.decodeString("").intern();
        switch (responseCode) {
            case HttpURLConnection.HTTP_PROXY_AUTH:
                Proxy selectedProxy = route != null
                        ? route.proxy()
                        : client.proxy();
                if (selectedProxy.type() != Proxy.Type.HTTP) {
                    throw new ProtocolException(XorStringDecoder.decodeString("").intern());
                }
                return client.proxyAuthenticator().authenticate(route, userResponse);

            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return client.authenticator().authenticate(route, userResponse);

            case 308:
            case 307:
                // Only some request methods may be redirected on 307 and 308.
                if (!method.equals(defaultMethod) && !method.equals(XorStringDecoder.decodeString("").intern())) {
                    return null;
                }
                // fall-through
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
                // Does the client allow redirects?
                if (!client.followRedirects()) return null;

                String location = userResponse.header(XorStringDecoder.decodeString("").intern());
                if (location == null) return null;
                HttpUrl url = userResponse.request().url().resolve(location);

                // Don't follow redirects to unsupported protocols.
                if (url == null) return null;

                // If configured, don't follow redirects to a different scheme.
                boolean sameScheme = url.scheme().equals(userResponse.request().url().scheme());
                if (!sameScheme && !client.followSslRedirects()) return null;

                // Most redirects don't include a request body.
                Request.RequestBuilder requestBuilder = userResponse.request().newBuilder();
                if (HttpMethod.permitsRequestBody(method)) {
                    boolean maintainBody = HttpMethod.redirectsWithBody(method);
                    if (HttpMethod.redirectsToGet(method)) {
                        requestBuilder.method(defaultMethod, null);
                    } else {
                        requestBuilder.method(method, maintainBody
                                ? userResponse.request().body()
                                : null);
                    }
                    if (!maintainBody) {
                        requestBuilder.removeHeader(XorStringDecoder.decodeString("").intern());
                        requestBuilder.removeHeader(XorStringDecoder.decodeString("").intern());
                        requestBuilder.removeHeader(XorStringDecoder.decodeString("").intern());
                    }
                }

                // When the redirect leaves the original host, remove a header.
                if (!ResponseUtil.sameConnection(userResponse.request().url(), url)) {
                    requestBuilder.removeHeader(XorStringDecoder.decodeString("").intern());
                }

                return requestBuilder.url(url)
                        .build();

            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                // Retry a client timeout once, if retries are allowed and the body can be resent.
                if (!client.retryOnConnectionFailure()) {
                    return null;
                }

                RequestBody requestBody = userResponse.request().body();
                if (requestBody != null && requestBody.isOneShot()) {
                    return null;
                }

                if (userResponse.priorResponse() != null && userResponse.priorResponse().code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    // We attempted to retry and got another timeout. Give up.
                    return null;
                }

                if (parseRetryAfter(userResponse, 0) > 0) {
                    return null;
                }

                return userResponse.request();

            case HttpURLConnection.HTTP_UNAVAILABLE:
                if (userResponse.priorResponse() != null && userResponse.priorResponse().code() == HttpURLConnection.HTTP_UNAVAILABLE) {
                    // We attempted to retry and got another 503. Give up.
                    return null;
                }

                if (parseRetryAfter(userResponse, Integer.MAX_VALUE) == 0) {
                    // specifically received an instruction to retry without delay
                    return userResponse.request();
                }

                return null;

            default:
                return null;
        }
    }

    public final int parseRetryAfter(Response userResponse, int defaultDelay) {
        String headerValue = userResponse.header(XorStringDecoder.decodeString("").intern());
        if (headerValue == null) {
            return defaultDelay;
        }

        // A value that does not match is treated as the longest possible delay.
        if (headerValue.matches(XorStringDecoder.decodeString("").intern())) {
            return Integer.valueOf(headerValue);
        }
        return Integer.MAX_VALUE;
    }
}
