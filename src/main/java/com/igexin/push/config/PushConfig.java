/*
 * Holds the retry limit for stored records, which is three attempts by default.
 */
package com.igexin.push.config;

public final class PushConfig {
    /** Send attempts after which a stored record is dropped. */
    public static int maxTaskAttempts = 3;

    private PushConfig() {
    }
}
