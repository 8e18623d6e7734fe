/*
 * Keeps free objects in a fixed array used as a stack, so obtain hands back the most recently
 * recycled object.
 */
package unnamed;

/** An {@link ObjectPool} that keeps at most a given number of free objects. */
public class BoundedObjectPool<T> implements ObjectPool<T> {
    private final Object[] pool;
    private int size;

    public BoundedObjectPool(int maxSize) {
        pool = new Object[maxSize];
    }

    @Override
    @SuppressWarnings("unchecked")
    public T obtain() {
        // Returns null when the pool is empty; the caller must then make its own object.
        if (size == 0) {
            return null;
        }
        T instance = (T) pool[--size];
        // Clearing the slot drops the pool's reference to the object handed out.
        pool[size] = null;
        return instance;
    }

    @Override
    public boolean recycle(T instance) {
        // When the pool is full the object is refused and false returned; with maxSize 0, every
        // recycle fails.
        if (size == pool.length) {
            return false;
        }
        pool[size++] = instance;
        return true;
    }
}
