/*
 * Holds the result of looking up the push service app: its package name, and whether its service
 * or its whole application is disabled, both fixed at construction.
 */
package com.vivo.push.model;

/** The push service app on this device: its package, and whether it is disabled. */
public final class PushClientInfo {
    private final String packageName;
    private final boolean disabled;

    public PushClientInfo(String packageName, boolean disabled) {
        this.packageName = packageName;
        this.disabled = disabled;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isDisabled() {
        return this.disabled;
    }
}
