/*
 * Function type that takes one argument and returns R, extending BaseFunction.
 */
package unnamed;

/** A function of one argument. */
public interface UnaryFunction<P, R> extends BaseFunction<R> {
    R invoke(P arg);
}
