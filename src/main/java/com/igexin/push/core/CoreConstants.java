/*
 * Names the SDK's push service class.
 */
package com.igexin.push.core;

import com.igexin.sdk.PushService;

public final class CoreConstants {
    /** The SDK's own push service, which the app's manifest declares unless it names its own. */
    public static final String serviceClassName = PushService.class.getName();
    /**
     * Holds the same string as serviceClassName.
     */
    public static final String defaultName = serviceClassName;

    private CoreConstants() {
    }
}
