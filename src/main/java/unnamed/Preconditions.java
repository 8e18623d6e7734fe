/*
 * Static argument checks that throw on bad input; the two null checks forward to Intrinsics, and
 * requireFinite tests the float itself.
 */
package unnamed;

/** Argument checks in the shape of Kotlin's compiler intrinsics. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.requireNonNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.requireNonNull(value, expression);
    }

    /** Hands a float back when it is a finite number; the name of the value is the message otherwise. */
    public static float requireFinite(float value, String name) {
        // NaN and both infinities are refused; e.g. 1f/0f throws with the name as its message,
        // while -0f passes.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            throw new IllegalArgumentException(name);
        }
        return value;
    }
}
