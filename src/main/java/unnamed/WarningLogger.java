/*
 * Static pass-throughs to Log.e and Log.w under the caller's tag.
 */
package unnamed;

import android.util.Log;

/** Error and warning logs of the URL and key helpers. */
public final class WarningLogger {
    private WarningLogger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
