/*
 * Wraps one element, null included, in Collections.singletonList, an immutable list of size one.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** Lists of one element. */
public final class SingletonLists {
    private SingletonLists() {
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
