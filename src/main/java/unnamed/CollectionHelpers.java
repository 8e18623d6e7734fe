/*
 * Returns the collection itself as an Iterable, with no copy, so later changes to it show through.
 */
package unnamed;

import java.util.Collection;

/** Collection helpers. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static <T> Iterable<T> iterableOf(Collection<T> collection) {
        return collection;
    }
}
