/*
 * Immutable holder for the context the push client works with. It is built through
 * PushSettingsBuilder.
 */
package com.meizu.cloud.pushsdk.manager.client;

import android.content.Context;

/** The settings the push client works with: the app's context. */
public class PushSettings {
    public final Context context;

    private PushSettings(Context context) {
        this.context = context;
    }

    public static class PushSettingsBuilder {
        private Context context;

        public PushSettingsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Builds with a null context if setContext was never called.
         */
        public PushSettings build() {
            return new PushSettings(context);
        }
    }
}
