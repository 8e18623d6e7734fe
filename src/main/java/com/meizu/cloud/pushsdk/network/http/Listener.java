package com.meizu.cloud.pushsdk.network.http;

/** Listens to the push client's connection; the client takes one in its configuration. */
public interface Listener {
}
