/*
 * List backed by an array indexed by position that may contain gaps; size counts the occupied
 * slots, not the array length.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

public final class SparseObjectList extends IndexedCollection {
    public Object[] elements;
    public int size;

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final Object get(int i) {
        Object[] slots = this.elements;
        // An index outside the array reads as null, the same result as an empty slot inside it.
        if (i < 0 || i >= slots.length) {
            return null;
        }
        return slots[i];
    }

    @Override
    public final Iterator iterator() {
        return new SparseObjectListIterator(this);
    }

    @Override
    public final void set(int i, Value value) {
        int length = this.elements.length;
        // The capacity doubles until it exceeds i. For example, length 4 and i 9 gives 8 and then
        // 16.
        if (length <= i) {
            int capacity = length;
            do {
                capacity *= 2;
            } while (capacity <= i);
            this.elements = Arrays.copyOf(this.elements, capacity);
        }
        Object[] slots = this.elements;
        // Only filling an empty slot raises size; overwriting an existing value leaves the count
        // unchanged.
        if (slots[i] == null) {
            this.size++;
        }
        slots[i] = value;
    }
}
