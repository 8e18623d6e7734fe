/*
 * Collects one log record: on construction it stamps the time, thread id, process id and the
 * source file and line of a chosen stack frame, then accumulates message text through chained
 * append calls. appendHeader and appendBody write the bracketed metadata and the space-prefixed
 * message into a builder the caller supplies, and getHeader, getBody and toString wrap them in
 * fresh builders. Level and tags are public fields, so the header reflects whatever values they
 * hold when it is formatted.
 */
package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogEntry {
    /**
     * Default sub-tag, kept when the constructor receives null.
     */
    public String subTag = XorStringDecoder._se_v1("").intern();

    public String tag;

    public int level;

    public long timestampMillis = 0L;

    public long threadId = 0L;

    public int processId;

    public int stackDepth;

    public String fileName;

    /**
     * fileName and lineNumber keep their defaults (null and 0) when the stack is too shallow;
     * StringBuilder then prints the text null and 0 in the header.
     */
    public int lineNumber;

    /**
     * Final reference but mutable content: append and appendThrowable grow it, and each appendBody
     * call copies its current text.
     */
    public final StringBuilder message = new StringBuilder();

    public LogEntry(int stackDepth, String tag, int level, String subTag) {
        this.stackDepth = stackDepth;
        this.tag = tag;
        this.level = level;
        if (subTag != null)
            this.subTag = subTag;
        // The frame index is counted from inside captureCaller, so the frames of captureCaller and
        // this constructor are part of it.
        captureCaller();
    }

    public static String levelName(int level) {
        switch (level) {
            case Log.DEBUG:
                return XorStringDecoder._se_v1("").intern();
            case Log.INFO:
                return XorStringDecoder._se_v1("").intern();
            case Log.WARN:
                return XorStringDecoder._se_v1("").intern();
            case Log.ERROR:
                return XorStringDecoder._se_v1("").intern();
        }
        // Levels other than the four mapped ones fall back to their number, so Log.VERBOSE (2)
        // prints as "2".
        return String.valueOf(level);
    }

    /**
     * Goes through StringBuilder.append(Object), so any value is added as its toString text;
     * returns this for chaining.
     */
    public <T> LogEntry append(T appendix) {
        message.append(appendix);
        return this;
    }

    public LogEntry appendThrowable(Throwable t) {
        // The newline separates the message from the trace text that Log.getStackTraceString
        // renders.
        append(Character.valueOf('\n')).append(Log.getStackTraceString(t));
        return this;
    }

    public final StringBuilder appendBody(StringBuilder dst) {
        // The leading space separates the body from the header's closing bracket when toString
        // joins them.
        dst.append(' ').append(this.message.toString());
        return dst;
    }

    // Records time, thread, process and the source position of the frame at stackDepth.
    public final LogEntry captureCaller() {
        timestampMillis = System.currentTimeMillis();
        Thread current = Thread.currentThread();
        threadId = current.getId();
        processId = android.os.Process.myPid();
        StackTraceElement[] stack = current.getStackTrace();
        // Prevents an out-of-range index when the stack is no deeper than stackDepth; fileName and
        // lineNumber then keep what they held.
        if (stack.length > this.stackDepth) {
            StackTraceElement caller = stack[this.stackDepth];
            fileName = caller.getFileName();
            lineNumber = caller.getLineNumber();
        }
        return this;
    }

    public final StringBuilder appendHeader(StringBuilder dst) {
        Locale locale = Locale.getDefault();
        String headerFormat = XorStringDecoder._se_v1("").intern();
        // A new formatter per call, built from a decoded pattern and the default locale; format
        // accepts the long timestamp as a Number.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(headerFormat, locale);
        dst.append('[').append(simpleDateFormat.format(timestampMillis));
        String levelName = levelName(this.level);
        // Produces "[time LEVEL/subTag/tag pid:tid file:line]".
        dst.append(' ').append(levelName)
                .append('/').append(subTag)
                .append('/').append(this.tag)
                .append(' ').append(processId)
                .append(':').append(threadId)
                .append(' ').append(fileName)
                .append(':').append(lineNumber).append(']');
        return dst;
    }

    public String getHeader() {
        StringBuilder builder = new StringBuilder();
        appendHeader(builder);
        return builder.toString();
    }

    public String getBody() {
        StringBuilder builder = new StringBuilder();
        appendBody(builder);
        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        appendHeader(builder);
        appendBody(builder);
        return builder.toString();
    }
}
