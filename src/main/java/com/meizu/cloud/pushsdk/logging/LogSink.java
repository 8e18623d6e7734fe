/*
 * Contract for a log destination: a path, four levels plus error with a throwable, flushing and a
 * debug switch.
 */
package com.meizu.cloud.pushsdk.logging;

/** Where the SDK's log lines go. */
public interface LogSink {
    void setLogPath(String path);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    void flush(boolean async);

    boolean isDebugEnabled();

    void setDebugEnabled(boolean enabled);
}
