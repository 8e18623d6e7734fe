/*
 * Buffers log records in memory and appends them in batches to a date-named file through
 * LogFileWriter, echoing each record to logcat when debug mode is on. Each level method locks the
 * shared entry list. When the list is empty it arms a delayed flush on the main-thread Handler,
 * then appends a LogEntry, and flushes at once when the list reaches the batch size. A flush
 * snapshots and clears the list under the same lock and cancels the pending timer. It then writes
 * the snapshot either on a single background thread or on the caller's thread.
 */
package com.meizu.cloud.pushsdk.logging;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BufferedLogger implements LogSink {
    private final Handler handler;
    private String directory;
    private final LogFileWriter fileWriter;
    private boolean debugEnabled = false;
    /**
     * Every LogEntry uses this to stamp its creation time; the level methods build entries while
     * holding the entries lock, so the formatter is only reached under that lock.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(XorStringDecoder._se_v1("").intern());
    private final String processId;
    /**
     * Pending records: the level methods and the flush worker synchronize on this list, so the
     * check-add-check sequence and the snapshot-and-clear cannot interleave.
     */
    private final List<LogEntry> entries;
    /**
     * With these defaults, a tenth record forces an immediate flush; otherwise the first record of
     * a batch arms a timer of 60 * 1000 = 60000 ms.
     */
    private int maxBatchSize = 10;
    private long flushIntervalSeconds = 60;
    private ThreadPoolExecutor executor;

    public BufferedLogger() {
        this.entries = Collections.synchronizedList(new ArrayList<LogEntry>());
        this.handler = new Handler(Looper.getMainLooper());
        this.directory = Environment.getExternalStorageDirectory().getAbsolutePath() + XorStringDecoder._se_v1("").intern();
        this.fileWriter = new LogFileWriter();
        this.processId = String.valueOf(android.os.Process.myPid());
        // One worker thread with an unbounded queue, so asynchronous flushes run one at a time in
        // submission order; allowCoreThreadTimeOut lets the idle thread exit after 30 seconds.
        this.executor = new ThreadPoolExecutor(
                1,
                1,
                30L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactoryBuilder()
                        .setName(XorStringDecoder._se_v1("").intern())
                        .build());
        this.executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Failures while adding are written to logcat and swallowed instead of propagating to the
     * logging caller.
     */
    private void addEntry(LogEntry entry) {
        try {
            this.entries.add(entry);
        } catch (Exception e) {
            Log.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    // The first entry of a new batch arms a delayed flush.
    private void scheduleFlush() {
        // This runs before addEntry, so size 0 means this record starts a batch; the posted flush
        // is asynchronous, so the main thread only hands the work to the executor.
        if (this.entries.size() == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flush(true);
                }
            }, this.flushIntervalSeconds * 1000);
        }
    }

    private void flushIfFull() {
        // Exact equality with maxBatchSize 10: the tenth record queues an asynchronous flush, and
        // records added before that flush runs are taken into its snapshot.
        if (this.entries.size() == maxBatchSize) {
            flush(true);
        }
    }

    @Override
    public void setLogPath(String directory) {
        this.directory = directory;
    }

    @Override
    public void debug(String tag, String message) {
        // The logcat echo is separate from buffering: the record is buffered whether or not debug
        // mode is on.
        if (debugEnabled) {
            Log.d(tag, message);
        }

        synchronized (this.entries) {
            scheduleFlush();
            addEntry(new LogEntry(XorStringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override
    public void error(String tag, String message, Throwable th) {
        if (debugEnabled) {
            Log.e(tag, message, th);
        }

        synchronized (this.entries) {
            scheduleFlush();
            // The stack trace text is appended to the message so that it reaches the file together
            // with the message.
            addEntry(new LogEntry(XorStringDecoder._se_v1("").intern(), tag, message + XorStringDecoder._se_v1("").intern() + Log.getStackTraceString(th)));
            flushIfFull();
        }
    }

    @Override
    public void flush(boolean async) {
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                List<LogEntry> processedEntries;

                // Take the pending entries and cancel the scheduled flush.
                synchronized (entries) {
                    // Passing null drops every pending message on this Handler, so a timer armed
                    // for the batch being taken does not later fire on an empty list.
                    handler.removeCallbacksAndMessages(null);
                    // Copy then clear, so file I/O happens outside the lock and other threads can
                    // keep logging meanwhile.
                    processedEntries = new ArrayList<LogEntry>(entries);
                    entries.clear();
                }

                try {
                    // The directory is read at flush time, so a setLogPath call takes effect from
                    // the next flush on.
                    fileWriter.open(directory);

                    for (LogEntry entry : processedEntries) {
                        fileWriter.write(entry.formattedLine, entry.tag, entry.message);
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        fileWriter.close();
                    } catch (Exception e2) {
                    }
                }
            }
        };

        // When async is false or there is no executor, the write runs on the calling thread and
        // has finished by the time flush returns.
        if (async && executor != null) {
            executor.execute(worker);
        } else {
            worker.run();
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    @Override
    public void info(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }

        synchronized (this.entries) {
            scheduleFlush();
            addEntry(new LogEntry(XorStringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    @Override
    public void warn(String tag, String message) {
        if (debugEnabled) {
            Log.w(tag, message);
        }

        synchronized (this.entries) {
            scheduleFlush();
            addEntry(new LogEntry(XorStringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override
    public void error(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }

        synchronized (this.entries) {
            scheduleFlush();
            addEntry(new LogEntry(XorStringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    /**
     * This is an inner class so that it can reach the shared dateFormat and processId. The prefix
     * is fixed when the entry is created, so the timestamp and thread id are those of the logging
     * call, not of the flush.
     */
    public class LogEntry {
        public final String tag;
        public final String message;
        public final String formattedLine;

        public LogEntry(String level, String tag, String message) {
            String date = dateFormat.format(new Date());
            // The prefix joins the date, process id, calling thread id and level with fixed
            // strings; tag and message stay separate because LogFileWriter.write takes them
            // separately.
            this.formattedLine = date + XorStringDecoder._se_v1("").intern() +
                    processId + "" +
                    Thread.currentThread().getId() + XorStringDecoder._se_v1("").intern() +
                    level + "";
            this.tag = tag;
            this.message = message;
        }
    }
}
