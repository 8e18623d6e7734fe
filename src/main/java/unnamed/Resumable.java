/*
 * One-method callback that passes a result, typed as Object, to the suspended computation.
 */
package unnamed;

/** A suspended computation that goes on with a result. */
public interface Resumable<T> {
    void resumeWith(Object result);
}
