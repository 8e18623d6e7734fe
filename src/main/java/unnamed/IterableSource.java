/*
 * Minimal contract for anything that can hand out an Iterator of T.
 */
package unnamed;

import java.util.Iterator;

public interface IterableSource<T> {
    Iterator<T> iterator();
}
