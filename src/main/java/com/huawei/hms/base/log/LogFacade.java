/*
 * Turns log calls into LogEntry records and hands them to a single printer shared by every
 * instance through a static field. init stores the minimum level and tag and initialises that
 * printer. println and printThrowable drop calls below the minimum level, build an entry, and pass
 * the formatted header and body together with the raw sub-tag and message to the printer.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

public class LogFacade {
    public static final LogPrinter printer = new LogcatPrinter();

    /**
     * Stays at Log.INFO until init runs, so debug calls are dropped before that.
     */
    public int level = Log.INFO;

    public String tag;

    // Stack depth 8 points at the code that called the logging API.
    public final LogEntry createEntry(int level, String subTag, String message, Throwable t) {
        LogEntry entry = new LogEntry(8, tag, level, subTag);
        entry.append(message).appendThrowable(t);
        return entry;
    }

    public void println(int level, String subTag, String message) {
        if (isLoggable(level)) {
            LogEntry entry = createEntry(level, subTag, message, null);
            printer.println(entry.getHeader() + entry.getBody(), level, subTag, message);
        }
    }

    public void init(Context context, int level, String tag) {
        this.level = level;
        this.tag = tag;
        printer.init(context, XorStringDecoder._se_v1("").intern());
    }

    // Writes at info level without checking the configured minimum level.
    public void info(String subTag, String message) {
        LogEntry entry = createEntry(Log.INFO, subTag, message, null);
        // Header and body are separated by a newline here, whereas println joins them directly.
        printer.println(entry.getHeader() + "\n" + entry.getBody(), Log.INFO, subTag, message);
    }

    public boolean isLoggable(int level) {
        // Android levels grow with severity: with INFO (4) as minimum, WARN (5) passes and DEBUG
        // (3) does not.
        return level >= this.level;
    }

    public void printThrowable(int level, String subTag, String message, Throwable t) {
        if (isLoggable(level)) {
            LogEntry entry = createEntry(level, subTag, message, t);
            // The printer receives the message with the stack trace appended, while the formatted
            // text already holds the trace from createEntry.
            printer.println(entry.getHeader() + entry.getBody(), level, subTag, message + "\n" + Log.getStackTraceString(t));
        }
    }
}
