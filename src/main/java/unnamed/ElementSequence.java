/*
 * Wraps a public mutable ArrayList; iteration walks it in insertion order through the list's own
 * iterator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A sequence of elements. */
public class ElementSequence implements Iterable<Object> {
    public final List<Object> elements = new ArrayList<>();

    @Override
    public Iterator<Object> iterator() {
        return elements.iterator();
    }
}
