package unnamed;

/** Is told of a value. */
public interface ValueListener<T> {
}
