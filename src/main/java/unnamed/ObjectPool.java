/*
 * A two-method pool contract: obtain lends an instance, and recycle hands one back and answers
 * with a boolean.
 */
package unnamed;

/** Lends objects and takes them back; obtain gives null when none is free. */
public interface ObjectPool<T> {
    T obtain();

    boolean recycle(T instance);
}
