/*
 * Static arithmetic of the media readers: clamping into a range, scaling timestamps between units,
 * and floor searches over sorted long arrays. Clamps put min last, so when min exceeds max the
 * result is min.
 */
package unnamed;

import java.util.Arrays;

/** Arithmetic of the media readers. */
public final class MathUtil {
    private MathUtil() {
    }

    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long clampLong(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** {@code timestamp * multiplier / divisor}, without overflow where the two divide each other. */
    public static long scaleLargeTimestamp(long timestamp, long multiplier, long divisor) {
        // When multiplier divides divisor, a single division is enough; e.g. multiplier 1000 and
        // divisor 1000000 divide the timestamp by 1000.
        if (divisor >= multiplier && divisor % multiplier == 0) {
            return timestamp / (divisor / multiplier);
        }
        // When divisor divides multiplier, a single multiplication is enough; e.g. multiplier
        // 1000000 and divisor 1000 multiply the timestamp by 1000.
        if (divisor < multiplier && multiplier % divisor == 0) {
            return timestamp * (multiplier / divisor);
        }
        // Otherwise the factor goes through double and the result is truncated toward zero; e.g. 3
        // × 1000 / 7 gives 3 × 142.857…, which becomes 428.
        return (long) (timestamp * ((double) multiplier / divisor));
    }

    /**
     * The index of the last element below {@code value} in a sorted array, or of the first element equal to it when
     * {@code inclusive}; -1 when there is none, or 0 when {@code stayInBounds}.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            // A miss returns -(insertion point) - 1, so this yields insertion point - 1, the last
            // element below value; e.g. {10, 20, 30} and 25 give -3, then 1.
            index = -(index + 2);
        } else {
            // Arrays.binarySearch may land on any of several equal elements, so step back to the
            // first; e.g. {10, 20, 20, 30} and 20 end at 1.
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
            // Exclusive search then takes the element before the first equal one, e.g. index 0 in
            // the example above.
            if (!inclusive) {
                index--;
            }
        }
        // A result of -1, when value is below every element or an exclusive hit falls at index 0,
        // becomes 0 only when stayInBounds is set; the array must be sorted ascending.
        return stayInBounds ? Math.max(0, index) : index;
    }
}
