package unnamed;

/** Argument checks in the shape of Kotlin's compiler intrinsics. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        Objects2.requireNonNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Objects2.requireNonNull(value, expression);
    }
}
