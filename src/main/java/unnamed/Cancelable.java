/*
 * Something that can be cancelled; the type parameter does not appear in cancel.
 */
package unnamed;

public interface Cancelable<TResult> {
    void cancel();
}
