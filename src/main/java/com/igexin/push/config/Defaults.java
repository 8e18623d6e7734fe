/*
 * Holds the default wait, in seconds, for a synchronous send's reply.
 */
package com.igexin.push.config;

public final class Defaults {
    /** Seconds a synchronous send waits for its reply. */
    public static int timeout = 10;

    private Defaults() {
    }
}
