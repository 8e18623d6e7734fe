/*
 * Has only a private constructor and no members.
 */
package unnamed;

/** The result of a completed collection, which carries no value. */
public final class EmptyResult {
    private EmptyResult() {
    }
}
