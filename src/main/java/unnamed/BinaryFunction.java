/*
 * A function of two arguments that returns a result of type R.
 */
package unnamed;

/** A function of two arguments. */
public interface BinaryFunction<P1, P2, R> extends BaseFunction<R> {
    R invoke(P1 arg1, P2 arg2);
}
