/*
 * One instance per process keeps the application context and reads or writes long times under a
 * key in the named private preferences file.
 */
package com.xiaomi.push;

import android.content.Context;

/** Times the report jobs last ran, kept in the app's preferences. */
public class JobRunTimes {
    private static JobRunTimes instance;
    private final Context context;

    private JobRunTimes(Context context) {
        this.context = context;
    }

    public static synchronized JobRunTimes getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's application context is kept, which outlives any activity.
            instance = new JobRunTimes(context.getApplicationContext());
        }
        return instance;
    }

    public long getTime(String file, String key) {
        // 0 when no time was stored yet.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public void putTime(String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
