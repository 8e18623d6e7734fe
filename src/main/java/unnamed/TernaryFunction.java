/*
 * Function type that takes three arguments and returns R, extending BaseFunction.
 */
package unnamed;

/** A function of three arguments. */
public interface TernaryFunction<P1, P2, P3, R> extends BaseFunction<R> {
    R invoke(P1 arg1, P2 arg2, P3 arg3);
}
