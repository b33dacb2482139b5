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
        Object[] objArr = this.elements;
        // Indexes outside the backing array read as null instead of throwing.
        if (i < 0 || i >= objArr.length) {
            return null;
        }
        return objArr[i];
    }

    @Override
    public final Iterator iterator() {
        return new SparseObjectListIterator(this);
    }

    @Override
    public final void set(int i, Value value) {
        int length = this.elements.length;
        // Capacity doubles until it exceeds i, e.g. length 4 and i 9 give 8, then 16.
        if (length <= i) {
            int i2 = length;
            do {
                i2 *= 2;
            } while (i2 <= i);
            this.elements = Arrays.copyOf(this.elements, i2);
        }
        Object[] objArr = this.elements;
        // size counts filled slots only, so overwriting an entry does not change it.
        if (objArr[i] == null) {
            this.size++;
        }
        objArr[i] = value;
    }
}
