/*
 * Routes each log call two ways: to logcat through a trace formatter, gated by a flag, and to a
 * log file through a chain. In that chain a config controller decides, a process formatter builds
 * the line and a file destination writes it. The constructor wires the chain in order, so the
 * destination exists before the formatter that wraps it, and the formatter before the controller.
 * The setters change the shared tag, the file name and the stack depth on those parts after
 * construction.
 */
package com.getui.gtc.base.log;

import android.content.Context;

import com.getui.gtc.base.log.controller.ConfigLogController;
import com.getui.gtc.base.log.destination.FileLogDestination;
import com.getui.gtc.base.log.formatter.ProcessLogFormatter;
import com.getui.gtc.base.log.formatter.TraceLogFormatter;

import java.io.File;

/**
 * A module's logger: logcat through the trace formatter while enabled, and the encrypted log file through the
 * config-file controller. Levels: 1 verbose, 2 debug, 3 info, 4 warn, 5 error.
 */
public class Logger {
    private static final int DEBUG = 2;
    private static final int WARN = 4;
    private static final int ERROR = 5;

    private final TraceLogFormatter logcatFormatter;
    private final ProcessLogFormatter fileFormatter;
    private final FileLogDestination fileDestination;
    private final ConfigLogController fileController;
    /**
     * Logcat output starts on; file output depends only on the controller.
     */
    private boolean logcatEnable = true;

    public Logger(Context context) {
        logcatFormatter = new TraceLogFormatter();
        fileDestination = new FileLogDestination(context);
        fileFormatter = new ProcessLogFormatter(context, fileDestination);
        fileController = new ConfigLogController(context, fileFormatter);
    }

    public void setGlobalTag(String tag) {
        logcatFormatter.tag = tag;
        fileFormatter.tag = tag;
    }

    /** The key in the log config file that switches file logging on. */
    public void setFileEnableProperty(String key) {
        fileController.loadConfig(key);
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    public void setLogFileNameSuffix(String suffix) {
        // The suffix is added to the current name, so repeated calls stack: name "a" with suffix
        // "b" twice becomes "abb".
        fileDestination.fileName = fileDestination.fileName + suffix;
        // The file is rebuilt in the directory of the current logFile, so only its name changes.
        fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.fileName);
    }

    /** How many more frames lie between the logging code and this logger. */
    public void setStackOffset(int offset) {
        // The offset adds to each formatter's current depth, so calls accumulate: a depth of 3
        // with two calls of 1 becomes 5.
        logcatFormatter.stackDepth += offset;
        fileFormatter.stackDepth += offset;
    }

    public void d(String message) {
        log(DEBUG, message, null);
    }

    public void w(String message) {
        log(WARN, message, null);
    }

    public void w(Throwable tr) {
        log(WARN, null, tr);
    }

    public void e(String message) {
        log(ERROR, message, null);
    }

    public void e(Throwable tr) {
        log(ERROR, null, tr);
    }

    public void e(String message, Throwable tr) {
        log(ERROR, message, tr);
    }

    /** Writes to the log file only. */
    public void filelog(int level, String tag, String message, Throwable tr) {
        // Only the controller's check decides file output; logcatEnable has no effect on this
        // path.
        if (fileController.isLoggable(level, tag)) {
            fileController.log(level, tag, message, tr);
        }
    }

    private void log(int level, String message, Throwable tr) {
        // The level methods always pass a null tag. Logcat is written first, and every call then
        // also reaches the file path.
        if (logcatEnable) {
            logcatFormatter.log(level, null, message, tr);
        }
        filelog(level, null, message, tr);
    }
}
