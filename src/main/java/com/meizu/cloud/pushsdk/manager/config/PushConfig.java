/*
 * Immutable configuration for the push client, copied from a PushConfigBuilder: environment name,
 * context, callback, listener, type, environment, app id and version. The environment name and
 * context are required by the builder's constructor. Every other value is optional and has a
 * setter.
 */
package com.meizu.cloud.pushsdk.manager.config;

import android.content.Context;

import com.meizu.cloud.pushsdk.network.http.Listener;

/** The push client's configuration: whom it serves and where it connects. */
public class PushConfig {
    public final String environmentName;
    public final Context context;
    public final ClientCallback callback;
    public final Listener listener;
    public final int type;
    public final PushEnvironment environment;
    public final String appId;
    public final int version;

    /**
     * Copies each builder value once, so the config does not change when the builder is changed
     * later.
     */
    public PushConfig(PushConfigBuilder builder) {
        environmentName = builder.environmentName;
        context = builder.context;
        callback = builder.callback;
        listener = builder.listener;
        type = builder.type;
        environment = builder.environment;
        appId = builder.appId;
        version = builder.version;
    }

    public static class PushConfigBuilder {
        private final String environmentName;
        private final Context context;
        /**
         * Unset optional values stay at their defaults: null objects, and 0 for type and version.
         */
        private ClientCallback callback;
        private Listener listener;
        private int type;
        private PushEnvironment environment;
        private String appId;
        private int version;

        /**
         * Only the environment name and context are kept from these arguments.
         */
        public PushConfigBuilder(String environmentName, Context context, Class<? extends PushConfig> implementation) {
            this.environmentName = environmentName;
            this.context = context;
        }

        public PushConfigBuilder setCallback(ClientCallback callback) {
            this.callback = callback;
            return this;
        }

        public PushConfigBuilder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public PushConfigBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public PushConfigBuilder setEnvironment(PushEnvironment environment) {
            this.environment = environment;
            return this;
        }

        public PushConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public PushConfigBuilder setVersion(int version) {
            this.version = version;
            return this;
        }
    }
}
