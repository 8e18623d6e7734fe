/*
 * Two parallel lists hold each key and its value at the same index, so get, put and containsKey
 * scan the keys in order and compare with equals, null keys included.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A map that keeps its keys in the order they were first put, and gives keys and values by that index. */
public class IndexedMap<K, V> {
    private final List<K> keys = new ArrayList<>();
    private final List<V> values = new ArrayList<>();

    public boolean containsKey(K key) {
        return keys.contains(key);
    }

    public V get(K key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    public V put(K key, V value) {
        // Putting a, then b, then a again leaves a at index 0 with the new value and returns the
        // old one.
        int index = keys.indexOf(key);
        if (index < 0) {
            keys.add(key);
            values.add(value);
            return null;
        }
        return values.set(index, value);
    }

    public int size() {
        return keys.size();
    }

    public K getKeyAt(int index) {
        return keys.get(index);
    }

    public V getValueAt(int index) {
        return values.get(index);
    }

    public void clear() {
        keys.clear();
        values.clear();
    }
}
