package unnamed;

/** Another name of {@link UnaryFunction}: maps a value to another. */
public interface Mapper<P, R> extends UnaryFunction<P, R> {
}
