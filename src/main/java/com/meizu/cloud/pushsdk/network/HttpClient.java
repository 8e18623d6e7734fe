package com.meizu.cloud.pushsdk.network;

import com.meizu.cloud.pushsdk.network.core.Request2;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK's HTTP client: builds GET, form POST and multipart upload requests. */
public class HttpClient {

    /** The client keeps no shared state; there is nothing to set up before the first request. */
    public static void init() {
    }

    public static Builder get(String url) {
        return new Builder(url, Request2.GET);
    }

    public static Builder post(String url) {
        return new Builder(url, Request2.POST);
    }

    public static Builder upload(String url) {
        return new Builder(url, Request2.UPLOAD);
    }

    public static class Builder {
        private final String url;
        private final int method;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        Builder(String url, int method) {
            this.url = url;
            this.method = method;
        }

        public Builder addParams(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public Builder addFile(String name, File file) {
            files.put(name, file);
            return this;
        }

        public Request2 build() {
            return new Request2(url, method, params, files);
        }
    }
}
