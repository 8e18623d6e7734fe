/*
 * Returns the shared immutable empty list of Collections, so adding to it throws.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** The empty list. */
public final class EmptyLists {
    private EmptyLists() {
    }

    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }
}
