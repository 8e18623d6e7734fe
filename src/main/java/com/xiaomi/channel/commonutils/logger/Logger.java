package com.xiaomi.channel.commonutils.logger;

/** The SDK's log under its readable names. */
public class Logger extends b {

    public static void logError(String message) {
        a(message);
    }

    public static void logException(Throwable throwable) {
        a(throwable);
    }

    public static void logWarning(String message) {
        d(message);
    }
}
