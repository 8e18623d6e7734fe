/*
 * Logs info and warning messages to logcat under the tag fixed at construction.
 */
package unnamed;

import android.util.Log;

/** A log under one tag. */
public final class TagLogger {
    private final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
