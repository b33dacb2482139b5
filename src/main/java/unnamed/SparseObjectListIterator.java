/*
 * Walks a SparseObjectList's elements array and skips null slots. The next field holds the next
 * filled index, or the array length once no filled slot remains.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The filled slots of a SparseObjectList, in index order. */
public final class SparseObjectListIterator implements Iterator {
    private final SparseObjectList list;
    private int next = -1;

    public SparseObjectListIterator(SparseObjectList list) {
        this.list = list;
        // Starting at -1 and advancing once finds the first filled slot. For [null, a, null, b],
        // next becomes 1, then 3, then 4, and hasNext turns false.
        advance();
    }

    private void advance() {
        do {
            next++;
        } while (next < list.elements.length && list.elements[next] == null);
    }

    @Override
    public boolean hasNext() {
        return next < list.elements.length;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object value = list.elements[next];
        advance();
        return value;
    }
}
