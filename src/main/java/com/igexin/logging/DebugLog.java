/*
 * Writes timestamped debug lines to a file-backed Logger and sends tagged messages to Android's
 * Log. The Logger is built lazily by the first log call that passes the enable check, at a path
 * built from the app's external files path and package name. write, print, debug, logFormat and
 * logMessage all forward to log. The private tag helpers print only while enabled is set, and
 * debug and info also skip tags listed in ignoredTags.
 */
package com.igexin.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.AppContext;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.LocalStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DebugLog {

    /**
     * Set only when initLogger returns true, so a failed attempt with no context is retried on the
     * next log call.
     */
    private static boolean initialized;

    /**
     * When true, log writes whatever the debug mode is, and the tag helpers print.
     */
    public static boolean enabled;

    private static Logger logger;

    /**
     * Filled by the static initializer and read by the debug and info helpers.
     */
    private static final List<String> ignoredTags = new ArrayList<String>();

    /**
     * Held per thread because SimpleDateFormat is not thread-safe, so each thread formats with its
     * own instance.
     */
    private static final ThreadLocal<DateFormat> dateFormat;

    public static final String TAG = "";

    /**
     * 关闭日志写入
     */
    public static void disableLog() {
        // Only affects an existing logger; if called before the first log, a later log still
        // builds a logger with writing turned on.
        if (logger != null) {
            logger.enableLog(false);
        }
    }

    /**
     * Uses AppContext.context, falls back to InvokeUtil, and returns false without building a
     * logger if both give no context.
     */
    private static boolean initLogger() {

        Context context = AppContext.context;

        if (context == null) {
            context = InvokeUtil.findAppContext();
        }

        if (context == null) {
            return false;
        }

        String externalFilesPath = LocalStore.getExternalFilesPath(context);

        String packageName = context.getPackageName();

        // The parts are joined directly, with no separator added here between the path, package
        // name and suffix.
        String path = new StringBuilder(externalFilesPath).append(packageName).append(XorStringDecoder.FullDecodeString("").intern()).toString();

        logger = new Logger.Builder().setPath(path).enableLog(true).build();

        return true;
    }

    /**
     * 自定义日志
     *
     * @param message 日志内容
     * @param args    填充数据
     */
    public static void log(String message, Object... args) {

        // Proceeds if enabled is set, or if debugMode is on and its expiry has not passed. For
        // example, with debugExpireAt at 5000 and a current time of 4000 it logs, and at 6000 it
        // returns unless enabled is set.
        if (!enabled && (!PushConfig.debugMode || PushConfig.debugExpireAt < System.currentTimeMillis())) {
            return;
        }

        // Checked again inside the lock so that only one of several racing first callers runs
        // initLogger.
        if (!initialized) {
            synchronized (DebugLog.class) {
                if (!initialized) {
                    initialized = initLogger();
                }
            }
        }

        // Still null when no context was found, in which case the message is dropped.
        if (logger != null) {

            // Formatting runs only when arguments are given, so a message with no arguments is
            // written unchanged even if it contains percent signs.
            if (args.length > 0) {
                message = String.format(message, args);
            }

            // 添加日志记录时间
            message = new StringBuilder(dateFormat.get().format(new Date())).append(XorStringDecoder.FullDecodeString("").intern()).append(message).toString();

            // 写入日志
            logger.log(message);
        }
    }

    public static void logFormat(String format, Object[] args) {
        log(format, args);
    }

    public static void write(String message) {
        log(message);
    }

    public static void print(String message) {
        log(message);
    }

    public static void debug(String message) {
        log(message);
    }

    /**
     * The second parameter is ignored, and the empty array makes log skip formatting.
     */
    private static void logMessage(String message, String unused) {
        log(message, new Object[]{});
    }

    private static void debug(String tag, String message) {
        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.d(tag, message);
        }
    }

    private static void info(String tag, String message) {
        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.i(tag, message);
        }
    }

    /**
     * Unlike debug and info, warn and error do not check the tag or the ignored list.
     */
    private static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    private static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    private static void placeholder() {

    }

    static {

        ignoredTags.add(XorStringDecoder.FullDecodeString("").intern());
        ignoredTags.add(XorStringDecoder.FullDecodeString("").intern());
        ignoredTags.add(XorStringDecoder.FullDecodeString("").intern());

        dateFormat = new ThreadLocal<DateFormat>() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public final DateFormat initialValue() {
                return new SimpleDateFormat(XorStringDecoder.FullDecodeString("").intern());
            }
        };
    }

    @SuppressLint("SimpleDateFormat")
    private static DateFormat createFormat() {
        return new SimpleDateFormat(XorStringDecoder.FullDecodeString("").intern());
    }
}
