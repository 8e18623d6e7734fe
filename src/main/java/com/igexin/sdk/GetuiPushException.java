/*
 * A checked exception that carries only a message.
 */
package com.igexin.sdk;

/** The app's manifest lacks what the SDK needs. */
public class GetuiPushException extends Exception {
    public GetuiPushException(String message) {
        super(message);
    }
}
