package unnamed;

/** A type an adapter is asked for, by its class. */
public final class TypeToken<T> {
    private final Class<? super T> rawType;

    private TypeToken(Class<? super T> rawType) {
        this.rawType = rawType;
    }

    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<>(type);
    }

    public Class<? super T> getRawType() {
        return rawType;
    }
}
