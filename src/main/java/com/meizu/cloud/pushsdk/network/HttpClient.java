/*
 * Starts HTTP requests. get, post and upload each return a Builder with the matching
 * NetworkRequest method code. The builder gathers parameters and files and then builds the
 * request, which does the actual sending.
 */
package com.meizu.cloud.pushsdk.network;

import com.meizu.cloud.pushsdk.network.core.NetworkRequest;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK's HTTP client: builds GET, form POST and multipart upload requests. */
public class HttpClient {

    /** The client keeps no shared state; there is nothing to set up before the first request. */
    public static void init() {
    }

    public static Builder get(String url) {
        return new Builder(url, NetworkRequest.GET);
    }

    public static Builder post(String url) {
        return new Builder(url, NetworkRequest.POST);
    }

    public static Builder upload(String url) {
        return new Builder(url, NetworkRequest.UPLOAD);
    }

    public static class Builder {
        private final String url;
        private final int method;
        /**
         * Insertion order is kept, so parameters appear in the query or multipart body in the
         * order they were added.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        Builder(String url, int method) {
            this.url = url;
            this.method = method;
        }

        /**
         * putAll overwrites earlier values under the same keys, so the last value added wins.
         */
        public Builder addParams(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * A second file under the same part name replaces the first.
         */
        public Builder addFile(String name, File file) {
            files.put(name, file);
            return this;
        }

        /**
         * The request holds these same maps, so anything added after build still changes what is
         * sent.
         */
        public NetworkRequest build() {
            return new NetworkRequest(url, method, params, files);
        }
    }
}
