/*
 * Lends byte arrays from a shared deque and takes them back; get and put are synchronized, so
 * threads may share one pool.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;

/** A pool of byte arrays that buffered streams borrow and give back. */
public final class ArrayPool {
    private final ArrayDeque<byte[]> arrays = new ArrayDeque<>();

    /**
     * Returns the first stored array at least size long, which can be longer than asked, so
     * callers must go by size rather than length; allocates a new one when none fits.
     */
    public synchronized byte[] get(int size) {
        for (Iterator<byte[]> it = arrays.iterator(); it.hasNext(); ) {
            byte[] array = it.next();
            if (array.length >= size) {
                it.remove();
                return array;
            }
        }
        return new byte[size];
    }

    /**
     * push puts the array at the front, so the array returned most recently is the first one get
     * checks.
     */
    public synchronized void put(byte[] array) {
        arrays.push(array);
    }
}
