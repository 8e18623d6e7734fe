/*
 * Builder collects interceptors, and the client keeps an unmodifiable copy of them that each Call
 * reads. connect is the last step of the chain. It opens the connection, writes any body, checks
 * the status and reads the whole answer into memory.
 */
package com.getui.gtc.base.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The SDK's HTTP client on HttpURLConnection; an answer other than 2xx fails the call. */
public final class GtHttpClient {

    /**
     * Package-private so that Call can read it; it is fixed once the client is built.
     */
    final List<Interceptor> interceptors;

    private GtHttpClient(List<Interceptor> interceptors) {
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(interceptors));
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    static Response connect(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // A null or empty method keeps HttpURLConnection's default, which becomes POST once
            // output is enabled for a body.
            if (!TextUtils.isEmpty(request.method)) {
                connection.setRequestMethod(request.method);
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                // String.valueOf writes "null" for a missing content type instead of throwing.
                connection.setRequestProperty("Content-Type", String.valueOf(request.body.contentType));
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(request.body.content);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Any status outside 200–299 throws with its code, so a 404 gives IOException "HTTP
            // 404"; the body of such an answer is not read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Reads 4096-byte blocks until read returns -1. The whole body is held in memory,
                // so a large answer costs that much heap.
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                return new Response(code, body.toByteArray());
            } finally {
                in.close();
            }
        } finally {
            // The outer finally disconnects after the streams are closed, on both success and
            // failure.
            connection.disconnect();
        }
    }

    public static class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(interceptors);
        }
    }
}
