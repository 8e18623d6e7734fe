package com.xiaomi.push;

import android.content.Context;

/** Times the report jobs last ran, kept in the app's preferences. */
public class at {
    private static at instance;
    private final Context context;

    private at(Context context) {
        this.context = context;
    }

    public static synchronized at a(Context context) {
        if (instance == null) {
            instance = new at(context.getApplicationContext());
        }
        return instance;
    }

    public long a(String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public void a(String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
