/*
 * Holds one switch for recording, which stays false until it is set.
 */
package com.igexin.push.config;

public final class PushSettings {
    public static boolean recordingEnabled;

    private PushSettings() {
    }
}
