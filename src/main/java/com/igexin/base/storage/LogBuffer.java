/*
 * Collects log messages in memory and registers itself with the shared LogFlusher when
 * constructed. Callers append through log() while logging is enabled. The flusher later drains
 * entries into the file named by pathPattern, after formatPath has put the current date into that
 * name.
 */
package com.igexin.base.storage;

import android.os.SystemClock;

import apkmanager.stringen.v1.XorStringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogBuffer implements SwitchableLogger {
    /**
     * The list is written by log() callers and drained by the flusher thread, so it uses a
     * concurrent list.
     */
    public final List<String> entries = new CopyOnWriteArrayList();
    private final AtomicBoolean enabled = new AtomicBoolean(true);
    public long flushIntervalMillis = 30000;
    public String key;
    public long lastFlushTime;
    public int maxEntries = 10;
    private final Pattern datePattern;
    /**
     * If this is still null at flush time, formatPath returns null and the flush fails before any
     * entry is drained.
     */
    public String pathPattern;

    public LogBuffer() {
        this.datePattern = Pattern.compile(XorStringDecoder.decodeString("").intern());
        this.lastFlushTime = SystemClock.elapsedRealtime();
        LogFlusher instance = LogFlusher.getInstance();
        if (!instance.pending.contains(this)) {
            instance.pending.add(this);
        }
    }

    public final String formatPath(String path) {
        try {
            Matcher matcher = this.datePattern.matcher(path);
            if (matcher.find()) {
                // The first match of a second expression is replaced with today's date, formatted
                // by group 2 of the first match. A bad format is caught and the path is returned
                // unchanged.
                return path.replaceFirst(XorStringDecoder.decodeString("").intern(), new SimpleDateFormat(matcher.group(2)).format(new Date()));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return path;
    }

    @Override
    public final void enableLog(boolean enable) {
        this.enabled.set(enable);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled.get();
    }

    @Override
    public final void log(String message) {
        // Messages that arrive while logging is disabled are dropped, not held for later.
        if (isEnabled()) {
            this.entries.add(message);
        }
    }
}
