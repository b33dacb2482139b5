/*
 * Turns an iterator of map entries into one of their values; hasNext and remove pass straight to
 * it.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/** The values of an iteration over map entries. */
public final class EntryValueIterator implements Iterator<Object> {
    private final Iterator<Map.Entry<?, ?>> entries;

    public EntryValueIterator(Iterator entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        return entries.next().getValue();
    }

    @Override
    public void remove() {
        // Removal deletes the whole entry, where the source iterator supports it.
        entries.remove();
    }
}
