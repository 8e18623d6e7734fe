/*
 * Builds adapter factories that answer for exactly one class and return null for every other
 * class.
 */
package unnamed;

/** Adapter factories. */
public final class JsonAdapterFactories {
    private JsonAdapterFactories() {
    }

    /** A factory that gives the adapter for exactly the class given. */
    public static <V> JsonAdapterFactory forType(Class<V> valueClass, JsonValueAdapter<V> adapter) {
        return new JsonAdapterFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> JsonValueAdapter<T> create(Class<T> type) {
                // Compares with ==, so a subclass of valueClass gets null; the unchecked cast
                // holds because T equals V whenever the classes match.
                return type == valueClass ? (JsonValueAdapter<T>) adapter : null;
            }
        };
    }
}
