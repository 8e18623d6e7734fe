package unnamed;

/** Gives the JSON value adapter of a class, or null when it has none for it. */
public interface JsonAdapterFactory {
    <T> JsonValueAdapter<T> create(Class<T> type);
}
