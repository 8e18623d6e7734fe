/*
 * Runs a call through its interceptors one at a time. Each chain object is fixed at one index, and
 * proceed wraps the next index in a new chain and hands it to the interceptor at the current one.
 * After the last interceptor the request goes to the stream allocation's exchange. With two
 * interceptors, chain 0 calls interceptor 0 with chain 1, chain 1 calls interceptor 1 with chain
 * 2, and chain 2 calls exchange.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/** The interceptors of a call, in order; past the last one the request goes to the server. */
public final class RealInterceptorChain implements Interceptor.Chain {
    private final List<Interceptor> interceptors;
    /**
     * The index of the interceptor that proceed calls next; it runs from 0 up to
     * interceptors.size().
     */
    private final int index;
    private final Request request;
    private final StreamAllocation streamAllocation;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, Request request,
            StreamAllocation streamAllocation) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.streamAllocation = streamAllocation;
    }

    @Override
    public Request request() {
        return request;
    }

    /** The call's stream allocation. */
    public StreamAllocation streamAllocation() {
        return streamAllocation;
    }

    /** Hands the request to the next interceptor, or past the last one to the server. */
    public Response proceed(Request request, StreamAllocation streamAllocation, Object exchange) throws IOException {
        if (index < interceptors.size()) {
            // The new chain carries the request and allocation passed in, so an interceptor can
            // replace them for everything that follows it.
            return interceptors.get(index).intercept(
                    new RealInterceptorChain(interceptors, index + 1, request, streamAllocation));
        }
        // Reached only when the index equals the list size; with an empty list, the first proceed
        // goes straight to the exchange.
        return streamAllocation.exchange(request);
    }
}
