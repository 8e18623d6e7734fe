/*
 * Gate and sink for log calls: the caller checks isLoggable first, then calls log with the same
 * priority and tag.
 */
package com.getui.gtc.base.log;

/** Decides whether a log call is written and passes it on. */
public interface ILogController {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message, Throwable tr);
}
