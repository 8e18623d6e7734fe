/*
 * Static guards that throw when a precondition fails. Null values give NullPointerException, while
 * an uninitialized value or a false condition gives IllegalStateException, so the two kinds of
 * failure can be told apart.
 */
package unnamed;

/** State and null checks of the media readers. */
public final class MediaChecks {
    private MediaChecks() {
    }

    /**
     * Returns the value itself, so a check can sit inside an expression or an assignment.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static String checkStringNotNull(String value) {
        return checkNotNull(value);
    }

    public static void checkInitialized(Object value) {
        if (value == null) {
            throw new IllegalStateException();
        }
    }

    public static void checkCondition(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
