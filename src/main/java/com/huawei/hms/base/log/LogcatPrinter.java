/*
 * Writes each line to logcat under a prefixed sub-tag, then forwards init and println to an
 * optional next printer, forming a chain.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

public class LogcatPrinter implements LogPrinter {
    public LogPrinter next;

    @Override
    public void init(Context context, String tag) {
        if (this.next != null)
            this.next.init(context, tag);
    }

    @Override
    public void println(String s, int level, String subTag, String message) {
        // Logcat receives only the raw message; the formatted string s is passed to the next
        // printer unchanged.
        Log.println(level, XorStringDecoder._se_v1("").intern() + subTag, message);
        if (this.next != null)
            this.next.println(s, level, subTag, message);
    }
}
