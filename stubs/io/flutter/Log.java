package io.flutter;

/** Stand-in for the Flutter embedding's log facade: hands its lines to android.util.Log. */
public final class Log {
    private Log() {
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
