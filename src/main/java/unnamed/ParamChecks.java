/*
 * Forwards a named null check to Intrinsics.requireNonNullParameter, passing the name on
 * unchanged.
 */
package unnamed;

/** Another name of the parameter check of {@link Intrinsics}. */
public final class ParamChecks {
    private ParamChecks() {
    }

    public static void checkNotNull(Object value, String name) {
        Intrinsics.requireNonNullParameter(value, name);
    }
}
