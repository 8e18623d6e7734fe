/*
 * Immutable config request assembled with a fluent builder: each setter stores one value and
 * returns the same Builder, defaults() fills a missing client id or app id from ClientIdStore, and
 * build() copies every field into a new RequestBuilder. The builder can be reused, and each build
 * copies the builder's values at that moment.
 */
package com.getui.gtc.net;

import android.text.TextUtils;

import com.getui.gtc.config.ClientIdStore;

/** A module's config request. */
public final class RequestBuilder {

    /**
     * Package-private and final, so other classes in this package read the request's values
     * directly after build.
     */
    final String url;
    final String module;
    final String cid;
    final String version;
    final String appId;
    final ConfigCallback callback;

    private RequestBuilder(Builder builder) {
        url = builder.url;
        module = builder.module;
        cid = builder.cid;
        version = builder.version;
        appId = builder.appId;
        callback = builder.callback;
    }

    public static class Builder {
        private String url;
        private String module;
        private String cid;
        private String version;
        private String appId;
        private ConfigCallback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder module(String module) {
            this.module = module;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Fills the client id and app id that the module left out with the core's own. */
        public Builder defaults() {
            // Call after cid() and appId(), because a later setter overwrites the filled value. An
            // empty string counts as missing, as null does, and the ClientIdStore values are read
            // at the moment of this call.
            if (TextUtils.isEmpty(cid)) {
                cid = ClientIdStore.clientId;
            }
            if (TextUtils.isEmpty(appId)) {
                appId = ClientIdStore.appIdentifier;
            }
            return this;
        }

        public Builder callback(ConfigCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder build() {
            return new RequestBuilder(this);
        }
    }
}
