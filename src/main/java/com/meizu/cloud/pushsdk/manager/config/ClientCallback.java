package com.meizu.cloud.pushsdk.manager.config;

/** The app's callback for the push client; the client takes one in its configuration. */
public interface ClientCallback {
}
