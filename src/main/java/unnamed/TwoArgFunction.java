package unnamed;

/** Another name of {@link BinaryFunction}. */
public interface TwoArgFunction<P1, P2, R> extends BinaryFunction<P1, P2, R> {
}
