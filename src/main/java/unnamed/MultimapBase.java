/*
 * Keeps values grouped by key, with keys in insertion order and each key's values in a list, plus
 * a running count of all values. put and remove keep that count in step and drop a key once its
 * list is empty. entryIterator walks a copy of every key-value pair, and its remove goes back
 * through this map's remove.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map from keys to collections of values; entries are key-value pairs, one per value. */
public class MultimapBase {
    private final Map<Object, Collection<Object>> map = new LinkedHashMap<>();
    private int size;

    public Map<Object, Collection<Object>> asMap() {
        return map;
    }

    /**
     * Duplicates are kept: putting (k, v) twice gives k the list [v, v] and a size of 2.
     */
    public boolean put(Object key, Object value) {
        size++;
        return map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public boolean remove(Object key, Object value) {
        Collection<Object> values = map.get(key);
        if (values == null || !values.remove(value)) {
            return false;
        }
        size--;
        // Dropping the emptied list keeps asMap free of keys that have no values.
        if (values.isEmpty()) {
            map.remove(key);
        }
        return true;
    }

    public int size() {
        return size;
    }

    public void clear() {
        map.clear();
        size = 0;
    }

    public Iterator<Map.Entry<Object, Object>> entryIterator() {
        // The pairs are copied first, so changes made during the walk do not show in it.
        ArrayList<Map.Entry<Object, Object>> entries = new ArrayList<>();
        for (Map.Entry<Object, Collection<Object>> e : map.entrySet()) {
            for (Object value : e.getValue()) {
                entries.add(new java.util.AbstractMap.SimpleImmutableEntry<>(e.getKey(), value));
            }
        }
        Iterator<Map.Entry<Object, Object>> it = entries.iterator();
        return new Iterator<Map.Entry<Object, Object>>() {
            private Map.Entry<Object, Object> last;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Map.Entry<Object, Object> next() {
                return last = it.next();
            }

            @Override
            public void remove() {
                MultimapBase.this.remove(last.getKey(), last.getValue());
            }
        };
    }
}
