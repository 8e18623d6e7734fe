/*
 * A one-method transform that may throw any exception while turning one payload into another.
 */
package unnamed;

/** Turns a payload into another. */
public interface PayloadTransform {
    Payload apply(Payload payload) throws Exception;
}
