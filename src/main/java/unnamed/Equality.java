/*
 * Forwards to Intrinsics.areEqual, which uses Objects.equals, so two nulls are equal.
 */
package unnamed;

/** Another name of the equality check of {@link Intrinsics}. */
public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
