/*
 * Every method sends its message to Log.i, static or not; instance and logger name the same
 * object, and the private constructor allows no other.
 */
package unnamed;

import android.util.Log;

/** Information log of the media, verifier and selection helpers; one instance under two names. */
public final class InfoLogger {
    public static final InfoLogger instance = new InfoLogger();
    public static final InfoLogger logger = instance;

    private InfoLogger() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void logWithException(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }
}
