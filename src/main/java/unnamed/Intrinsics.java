/*
 * Throws when a value is null, the exception type and message depending on the method: the
 * parameter checks throw NullPointerException naming the parameter, the expression checks
 * NullPointerException ending in must not be null, and checkNotNull and checkValueNotNull
 * IllegalStateException with the given message. Several names forward to the same check.
 */
package unnamed;

import java.util.Objects;

/** Null and equality checks in the shape of Kotlin's compiler intrinsics. */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static void requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void requireNonNull(Object value, String expression) {
        if (value == null) {
            // For expression x.y the message reads x.y must not be null.
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void requireNonNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        requireNonNullParameter(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        requireNonNullParameter(value, name);
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        requireNonNullParameter(value, name);
    }

    public static void checkNotNullExpression(Object value, String expression) {
        requireNonNull(value, expression);
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkValueNotNull(Object value, String message) {
        checkNotNull(value, message);
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal, a null and a value are not, and otherwise first.equals(second)
        // decides.
        return Objects.equals(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
