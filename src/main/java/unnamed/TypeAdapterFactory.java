package unnamed;

/** Gives the adapter of a type, or null when it has none for it. */
public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
