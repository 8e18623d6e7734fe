/*
 * Has only a private constructor, so no code outside it can create an instance.
 */
package unnamed;

/** Like {@link DefaultsMarker}: marks the constructors that take default arguments; no instance is made. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
