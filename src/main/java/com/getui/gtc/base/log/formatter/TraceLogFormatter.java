/*
 * Joins a resolved tag with the calling class and method, formats the message the same way
 * ProcessLogFormatter does, and passes both to a wrapped destination. Time, pid and level labels
 * are not added here. Caller details come from the fixed stack index stackDepth.
 */
package com.getui.gtc.base.log.formatter;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.adapter.FormatterAdapter;
import com.getui.gtc.base.log.destination.DefaultLogDestination;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This formatter prefixes the tag with the calling method and passes the formatted message on.
 */
public final class TraceLogFormatter implements ILogFormatter {
    public String tag;
    /**
     * Stack frame index for the caller lookup; a wrong value reports another frame, and a value
     * past the end gives an empty caller string.
     */
    public int stackDepth;
    private ILogDestination destination;

    public TraceLogFormatter() {
        // Without an argument, output goes to a new DefaultLogDestination.
        this(new DefaultLogDestination());
    }

    public TraceLogFormatter(ILogDestination destination) {
        super();
        this.tag = "";
        this.stackDepth = 8;
        this.destination = FormatterAdapter.wrap(destination);
    }

    private String callerMethod() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StackTraceElement stackTraceElement = stackTrace[this.stackDepth];
            return String.format(XorStringDecoder._se_v1("").intern(),
                    stackTraceElement.getClassName().substring(stackTraceElement.getClassName().lastIndexOf(XorStringDecoder._se_v1("").intern()) + 1),
                    stackTraceElement.getMethodName());
        } catch (Throwable unused) {
            // The empty result is still joined to the tag in log, so a failed lookup leaves the
            // tag followed by the separator.
            return "";
        }
    }

    /**
     * Joins message and trace, replaces an empty result with a placeholder, reindents JSON-shaped
     * text by 2 while ignoring parse failures, and appends the caller location only when there is
     * no throwable.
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
        if (trim.startsWith(XorStringDecoder._se_v1("").intern()) && trim.endsWith(XorStringDecoder._se_v1("").intern())) {
            try {
                trim = new JSONObject(trim).toString(2);
            } catch (Throwable th2) {
            }
        }
        if (trim.startsWith(XorStringDecoder._se_v1("").intern()) && trim.endsWith(XorStringDecoder._se_v1("").intern())) {
            try {
                trim = new JSONArray(trim).toString(2);
            } catch (Throwable th3) {
            }
        }
        String callerLocation = callerLocation();
        return th == null ? trim + XorStringDecoder._se_v1("").intern() + callerLocation : trim;
    }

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
        // The flush is needed before reading the buffer, because PrintWriter holds written text
        // internally.
        printWriter.flush();
        return byteArrayOutputStream.toString();
    }

    /**
     * Formats the short class name and the line number of the frame at stackDepth; any Throwable
     * gives an empty string.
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
     * Unlike ProcessLogFormatter, the combined tag and caller method replaces the tag sent to the
     * destination; for example, an empty argument with the field set to "Net" sends "Net", a
     * separator and the caller method.
     */
    @Override
    public final void log(int priority, String tag, String message, Throwable th) {
        String callerMethod = callerMethod();
        if (TextUtils.isEmpty(tag)) {
            tag = this.tag;
        }
        if (!TextUtils.isEmpty(tag)) {
            callerMethod = tag + XorStringDecoder._se_v1("").intern() + callerMethod;
        }
        // Priority is passed through unchanged; level labeling is left to the destination.
        this.destination.log(priority, callerMethod, formatMessage(message, th));
    }
}
