/*
 * Base for the app's own push connection. It takes the config, code path, mode, pool size and
 * settings from a PushClientBuilder once, at construction. Only settings can be replaced later,
 * and subclasses supply reconnect.
 */
package com.meizu.cloud.pushsdk.manager.client;

import android.content.Context;

import com.meizu.cloud.pushsdk.manager.config.PushConfig;
import com.meizu.cloud.pushsdk.manager.util.Mode;

/** The app's own long connection to the push server, for devices without the push service. */
public abstract class PushClient {
    protected final PushConfig config;
    protected final String codePath;
    protected final Mode mode;
    protected final int poolSize;
    protected PushSettings settings;

    /**
     * The builder's fields are copied once, so later changes to the builder do not reach an
     * existing client.
     */
    protected PushClient(PushClientBuilder builder) {
        config = builder.config;
        codePath = builder.codePath;
        mode = builder.mode;
        poolSize = builder.poolSize;
        settings = builder.settings;
    }

    /**
     * Replaces the settings; a subclass sees the new value on its next read of the field.
     */
    public void updateSettings(PushSettings settings) {
        this.settings = settings;
    }

    /** Opens the connection again, after the network came back. */
    public abstract void reconnect();

    public static class PushClientBuilder {
        private final PushConfig config;
        private final String codePath;
        /**
         * The mode stays null, settings stay null and poolSize stays 0 unless their setters are
         * called.
         */
        private Mode mode;
        private PushSettings settings;
        private int poolSize;

        /**
         * Only the config and code path are kept from these arguments.
         */
        public PushClientBuilder(PushConfig config, String name, String codePath, Context context,
                Class<? extends PushClient> implementation) {
            this.config = config;
            this.codePath = codePath;
        }

        public PushClientBuilder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public PushClientBuilder setFlag(Boolean flag) {
            return this;
        }

        public PushClientBuilder setSettings(PushSettings settings) {
            this.settings = settings;
            return this;
        }

        public PushClientBuilder setPoolSize(int poolSize) {
            this.poolSize = poolSize;
            return this;
        }
    }
}
