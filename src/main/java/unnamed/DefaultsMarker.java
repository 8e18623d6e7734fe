/*
 * Only a private constructor, so no outside code can create one.
 */
package unnamed;

/** Marks the constructors that take default arguments; no instance is made. */
public final class DefaultsMarker {
    private DefaultsMarker() {
    }
}
