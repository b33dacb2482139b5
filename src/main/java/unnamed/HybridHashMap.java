/*
 * Keeps entries in an ArrayBackedMap until it holds more than LIMIT, then copies them all into a
 * HashMap and uses that from then on. clear drops the HashMap and empties the array, starting over
 * small.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A map kept in a small array until it grows past its limit, then in a HashMap delegate. */
public class HybridHashMap {
    static final int LIMIT = 8;
    public final ArrayBackedMap small = new ArrayBackedMap();
    private Map<Object, Object> delegate;

    public Object put(Object key, Object value) {
        if (delegate != null) {
            return delegate.put(key, value);
        }
        Object old = small.put(key, value);
        // With LIMIT 8, the array reaching nine entries triggers the move of all nine into the
        // HashMap.
        if (small.size > LIMIT) {
            delegate = new HashMap<>();
            for (int i = 0; i < small.size; i++) {
                delegate.put(small.keys[i], small.values[i]);
            }
            // Emptied after copying, so each entry lives in only one store.
            small.clear();
        }
        return old;
    }

    public Map<Object, Object> delegateOrNull() {
        return delegate;
    }

    public int size() {
        // Counts whichever store is live.
        return delegate != null ? delegate.size() : small.size;
    }

    public void clear() {
        delegate = null;
        small.clear();
    }
}
