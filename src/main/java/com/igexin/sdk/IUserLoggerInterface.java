/*
 * A one-method callback; each call passes a single log line.
 */
package com.igexin.sdk;

/** The app's own logger, handed to the SDK to receive its log lines. */
public interface IUserLoggerInterface {
    void log(String message);
}
