/*
 * Takes log lines, buffers them, writes them, and flushes the buffer to the app's logger once it
 * is set.
 */
package com.igexin.logging.userlog;

import com.igexin.sdk.IUserLoggerInterface;

/** Where the app side's log lines go until and after the app's logger is set. */
public interface LogSink {
    void setUserLogger(IUserLoggerInterface userLogger);

    void flush();

    void write(String log);

    void appendToBuffer(String log);
}
