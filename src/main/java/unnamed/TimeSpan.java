/*
 * Holder class with only a private constructor, so it cannot be instantiated.
 */
package unnamed;

/** A length of time, as {@link LongMath} gives it. */
public final class TimeSpan {
    private TimeSpan() {
    }
}
