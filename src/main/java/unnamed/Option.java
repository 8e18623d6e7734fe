/*
 * An immutable pair of key and default value, built only through the static of method because the
 * constructor is private.
 */
package unnamed;

/** A named decode option and the value it has when none is set. */
public final class Option<T> {
    public final String key;
    public final T defaultValue;

    private Option(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static <T> Option<T> of(String key, T defaultValue) {
        return new Option<>(key, defaultValue);
    }
}
