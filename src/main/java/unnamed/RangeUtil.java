/*
 * Small int range helpers: clamping a value into bounds, and building a MatchRange whose upper end
 * is left out.
 */
package unnamed;

/** Range helpers. */
public final class RangeUtil {
    private RangeUtil() {
    }

    /**
     * If minimum exceeds maximum, the result is minimum.
     */
    public static int coerceIn(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    /** The range from {@code from} up to {@code to}, which is left out. */
    public static MatchRange until(int from, int to) {
        // Equal ends give an empty range; e.g. until(3, 3) yields first 3 and last 2.
        return new MatchRange(from, to - 1);
    }
}
