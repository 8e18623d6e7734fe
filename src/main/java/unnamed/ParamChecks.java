package unnamed;

/** Another name of the parameter check of {@link Objects2}. */
public final class ParamChecks {
    private ParamChecks() {
    }

    public static void checkNotNull(Object value, String name) {
        Objects2.requireNonNullParameter(value, name);
    }
}
