/*
 * Forwards a value to MediaChecks.checkNotNull and returns what that call returns.
 */
package unnamed;

/** Null checks of the JSON adapters. */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        return MediaChecks.checkNotNull(value);
    }
}
