/*
 * Walks an ArrayBackedMap's values by index, from 0 up to the map's current size.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Kind 0: the values of an ArrayBackedMap, in order; remove drops the last one returned. */
public final class ArrayBackedMapIterator implements Iterator<Object> {
    private final ArrayBackedMap map;
    public final int kind;
    private int next;

    public ArrayBackedMapIterator(ArrayBackedMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return next < map.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return map.values[next++];
    }

    @Override
    public void remove() {
        // After index 2 is returned, next is 3. This deletes index 2 and leaves next at 2, where
        // the shifted following value now sits, so no value is skipped.
        map.removeAt(--next);
    }
}
