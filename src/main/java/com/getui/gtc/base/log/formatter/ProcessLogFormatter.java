/*
 * Turns each log call into one text line holding the current time, the process id, a cached
 * process name, a level label, the tag with the caller method, and the message, then hands the
 * line to a wrapped destination. The process name is looked up once in the constructor by matching
 * this process's pid among the running app processes. Caller method and caller location are both
 * read from one fixed stack frame index, stackDepth, so they depend on how many frames sit between
 * log and the real caller. Messages shaped like JSON are reindented, and throwables are appended
 * as printed stack traces.
 */
package com.getui.gtc.base.log.formatter;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.adapter.FormatterAdapter;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This formatter prefixes each log entry with time, process id, process name and level.
 */
public final class ProcessLogFormatter implements ILogFormatter {
    /**
     * Index into Thread.getStackTrace() used to pick the caller frame; the array also holds frames
     * of getStackTrace and of this formatter's own methods, so the value must count them. An index
     * past the end is caught and yields an empty string.
     */
    public int stackDepth;
    /**
     * Fallback tag that log uses when the call passes a null or empty tag.
     */
    public String tag;
    private ILogDestination destination;
    private SimpleDateFormat dateFormat;

    /**
     * Set once from getProcessName in the constructor and reused for every line.
     */
    private String processName;

    public ProcessLogFormatter(Context context, ILogDestination destination) {
        super();
        this.dateFormat = new SimpleDateFormat(XorStringDecoder._se_v1("").intern(), Locale.getDefault());
        this.tag = "";
        this.processName = "";
        this.stackDepth = 8;
        this.destination = FormatterAdapter.wrap(destination);
        // The lookup runs only here, so if no name is found the fallback string stays for this
        // instance's lifetime.
        this.processName = getProcessName(context.getApplicationContext());
    }

    /**
     * The class name is cut after the last occurrence of a XorStringDecoder string; when that
     * string is absent, lastIndexOf gives -1 and substring(0) keeps the whole name.
     */
    private String callerMethod() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement stackTraceElement = stackTrace[this.stackDepth];
            return String.format(XorStringDecoder._se_v1("").intern(),
                    stackTraceElement.getClassName().substring(stackTraceElement.getClassName().lastIndexOf(XorStringDecoder._se_v1("").intern()) + 1),
                    stackTraceElement.getMethodName());
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * Returns the name of the running app process whose pid equals Process.myPid(); no match, or
     * any Throwable such as a null service or list, returns the fallback string built first.
     */
    private static String getProcessName(Context context) {
        String str = XorStringDecoder._se_v1("").intern();
        try {
            int myPid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(XorStringDecoder._se_v1("").intern())).getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.pid == myPid) {
                    return runningAppProcessInfo.processName;
                }
            }
            return str;
        } catch (Throwable th) {
            return str;
        }
    }

    /**
     * With both message and throwable, the result is message, separator and trace; with only a
     * throwable, just the trace; a null or empty result becomes a placeholder string. Caller
     * location is appended only when there is no throwable.
     */
    private String formatMessage(String str, Throwable th) {
        if (th != null && str != null) {
            str = str + XorStringDecoder._se_v1("").intern() + stackTraceToString(th);
        }
        if (th != null && str == null) {
            str = stackTraceToString(th);
        }
        if (TextUtils.isEmpty(str)) {
            str = XorStringDecoder._se_v1("").intern();
        }
        String trim = str.trim();
        // Only text whose first and last characters pass this test is parsed; it is indented by 2,
        // and a parse failure keeps the text unchanged.
        if (trim.startsWith(XorStringDecoder._se_v1("").intern()) && trim.endsWith(XorStringDecoder._se_v1("").intern())) {
            try {
                trim = new JSONObject(trim).toString(2);
            } catch (Throwable th2) {
            }
        }
        // Runs on the possibly reformatted text, so the array parse is tried only if this second
        // prefix and suffix test also passes.
        if (trim.startsWith(XorStringDecoder._se_v1("").intern()) && trim.endsWith(XorStringDecoder._se_v1("").intern())) {
            try {
                trim = new JSONArray(trim).toString(2);
            } catch (Throwable th3) {
            }
        }
        String callerLocation = callerLocation();
        return th == null ? trim + XorStringDecoder._se_v1("").intern() + callerLocation : trim;
    }

    /**
     * printStackTrace writes the full trace, including the causes it prints itself, into a memory
     * buffer.
     */
    private static String stackTraceToString(Throwable th) {
        if (th == null) {
            return "";
        }
        Throwable th2 = th;
        do {
            th2 = th2.getCause();
        } while (th2 != null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintWriter printWriter = new PrintWriter(byteArrayOutputStream, false);
        th.printStackTrace(printWriter);
        // PrintWriter buffers internally, so without this flush the byte buffer would be
        // incomplete.
        printWriter.flush();
        return byteArrayOutputStream.toString();
    }

    /**
     * Reads the same frame as callerMethod but formats the class name with its line number;
     * getLineNumber can be negative when the frame has no line information.
     */
    private String callerLocation() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement stackTraceElement = stackTrace[this.stackDepth];
            return String.format(XorStringDecoder._se_v1("").intern(),
                    stackTraceElement.getClassName().substring(stackTraceElement.getClassName().lastIndexOf(XorStringDecoder._se_v1("").intern()) + 1) + XorStringDecoder._se_v1("").intern(), Integer.valueOf(stackTraceElement.getLineNumber()));
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * Priorities 1 to 5 each select their own label and any other value takes the final default
     * one; for example, priority 3 goes through the third branch. The destination receives the
     * caller's original tag argument, not the resolved fallback.
     */
    @Override
    public final void log(int priority, String str, String str2, Throwable th) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.dateFormat.format(new Date()));
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(android.os.Process.myPid());
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.processName);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(priority != 1 ? priority != 2 ? priority != 3 ? priority != 4 ? priority != 5 ? XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern());
        sb.append(XorStringDecoder._se_v1("").intern());
        String callerMethod = callerMethod();
        String tag = str;
        // If both the argument and the field are empty, the caller method stands alone without the
        // tag separator.
        if (TextUtils.isEmpty(tag)) {
            tag = this.tag;
        }
        if (!TextUtils.isEmpty(tag)) {
            callerMethod = tag + XorStringDecoder._se_v1("").intern() + callerMethod;
        }
        sb.append(callerMethod);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(formatMessage(str2, th));
        String sb2 = sb.toString();
        String lineEnd = XorStringDecoder._se_v1("").intern();
        // The terminator is appended only when missing, so a line that already ends with it gets
        // no second copy.
        if (!sb2.endsWith(lineEnd)) {
            sb2 = sb2 + lineEnd;
        }
        this.destination.log(priority, str, sb2);
    }
}
