/*
 * A state that reports whether it is active and which delegate it hands its work to.
 */
package unnamed;

/** A state that is active or not, and may hand its work to a delegate. */
public interface Active {
    StateDelegate getDelegate();

    boolean isActive();
}
