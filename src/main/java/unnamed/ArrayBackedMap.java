/*
 * Keeps key-value pairs at the same index in keys and values, and size counts the filled slots.
 * put scans for an equal key, so each lookup is linear in size. removeAt shifts later entries
 * left, which keeps slots 0 to size-1 filled in insertion order.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/** A small map kept in two parallel arrays of keys and values. */
public class ArrayBackedMap {
    public Object[] keys = new Object[4];
    public Object[] values = new Object[4];
    public int size;

    public Object put(Object key, Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(keys[i], key)) {
                Object old = values[i];
                values[i] = value;
                return old;
            }
        }
        // A full array doubles, so 4 slots grow to 8 and then to 16.
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        keys[size] = key;
        values[size++] = value;
        return null;
    }

    public void removeAt(int index) {
        System.arraycopy(keys, index + 1, keys, index, size - index - 1);
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        size--;
        // Clears the vacated last slot so it holds no stale reference.
        keys[size] = null;
        values[size] = null;
    }

    public boolean containsValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(values[i], value)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        Arrays.fill(keys, 0, size, null);
        Arrays.fill(values, 0, size, null);
        size = 0;
    }
}
