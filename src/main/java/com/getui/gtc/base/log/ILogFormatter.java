/*
 * Takes the raw log call, including any Throwable, and builds the text it passes on.
 */
package com.getui.gtc.base.log;

/** Turns a log call into a line for a destination. */
public interface ILogFormatter {
    void log(int priority, String tag, String message, Throwable tr);
}
