/*
 * Implementations take a context and tag in init, then receive each line with its level, sub-tag
 * and message.
 */
package com.huawei.hms.base.log;

import android.content.Context;

public interface LogPrinter {
    void init(Context context, String tag);

    void println(String line, int level, String subTag, String message);
}
