package unnamed;

import java.util.Iterator;

/** Kind 2: the values of a HybridHashMap still kept in its small array. */
public final class HybridHashMapIterator implements Iterator<Object> {
    private final Iterator<Object> values;
    public final int kind;

    public HybridHashMapIterator(HybridHashMap map, int kind) {
        this.values = new ArrayBackedMapIterator(map.small, 0);
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return values.hasNext();
    }

    @Override
    public Object next() {
        return values.next();
    }

    @Override
    public void remove() {
        values.remove();
    }
}
