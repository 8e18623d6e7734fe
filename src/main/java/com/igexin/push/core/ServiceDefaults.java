/*
 * Default name for the push service, taken from CoreConstants.
 */
package com.igexin.push.core;

public final class ServiceDefaults {
    public static final String DEFAULT_SERVICE_NAME = CoreConstants.serviceClassName;

    private ServiceDefaults() {
    }
}
