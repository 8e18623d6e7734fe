/*
 * Formats a message with its arguments and logs it at info level.
 */
package com.meizu.cloud.pushsdk.manager.util;

import com.meizu.cloud.pushinternal.DebugLogger;

/** The push client's log: a message formatted with its arguments. */
public class PushLogger {
    public static void log(String tag, String format, Object[] args) {
        DebugLogger.i(tag, String.format(format, args));
    }
}
