/*
 * Type with only a private constructor and no members, so it cannot be instantiated.
 */
package unnamed;

/** The result of a function that gives nothing back. */
public final class UnitResult {
    private UnitResult() {
    }
}
