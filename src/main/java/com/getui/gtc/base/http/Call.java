/*
 * execute builds the chain from a copy of the client's interceptors, with the request's crypt
 * interceptor added last, so it sits nearest the network. A RealChain at index 0 calls the first
 * interceptor, and each proceed creates a chain one step further along. Past the end of the list,
 * GtHttpClient.connect sends the request.
 */
package com.getui.gtc.base.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One request through the client's interceptors, the request's crypt interceptor and the network. */
public final class Call {

    private final GtHttpClient client;
    private final Request request;

    Call(GtHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        // The client's list is unmodifiable, so it has to be copied before the crypt interceptor
        // can be added.
        List<Interceptor> interceptors = new ArrayList<>(client.interceptors);
        if (request.cryptInterceptor != null) {
            interceptors.add(request.cryptInterceptor);
        }
        return new RealChain(interceptors, 0, request).proceed(request);
    }

    /** Runs the call on its own thread and tells the callback there. */
    public void enqueue(final Callback callback) {
        // A new thread per call, with no pool. Both callbacks run on that thread, so UI work must
        // move back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                // Catches runtime exceptions as well, which then go to onFailure. onResponse is
                // called outside the try, so an exception it throws does not reach onFailure.
                try {
                    response = execute();
                } catch (Exception e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                callback.onResponse(Call.this, response);
            }
        }).start();
    }

    public interface Callback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, Response response);
    }

    private static final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        RealChain(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // Example: with two interceptors, chain 0 calls the first with chain 1, its proceed
            // calls the second with chain 2, and chain 2's proceed connects. An interceptor may
            // pass a changed request to proceed, and later steps see that one.
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
            }
            return GtHttpClient.connect(request);
        }
    }
}
