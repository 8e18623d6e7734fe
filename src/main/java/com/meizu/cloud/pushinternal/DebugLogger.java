/*
 * Provides static logging shortcuts. Each one forwards its arguments unchanged to the PushLogger
 * singleton at info, debug or error level.
 */
package com.meizu.cloud.pushinternal;

import com.meizu.cloud.pushsdk.logging.PushLogger;

/** The SDK's log calls, fronting {@link PushLogger} (logcat when debuggable, and the log files). */
public class DebugLogger {

    public static void i(String tag, String message) {
        PushLogger.getInstance().info(tag, message);
    }

    public static void d(String tag, String message) {
        PushLogger.getInstance().debug(tag, message);
    }

    public static void e(String tag, String message) {
        PushLogger.getInstance().error(tag, message);
    }

    /**
     * This overload also passes the throwable to the logger, together with the message.
     */
    public static void e(String tag, String message, Throwable throwable) {
        PushLogger.getInstance().error(tag, message, throwable);
    }
}
