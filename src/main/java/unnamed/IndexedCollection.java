/*
 * Abstract store of values by int index. get returns Object while set takes a Value, and size,
 * access and iteration all come from the subclass.
 */
package unnamed;

import java.util.Iterator;

/** Values by small int index. */
public abstract class IndexedCollection implements Iterable {
    public abstract int size();

    public abstract Object get(int index);

    public abstract void set(int index, Value value);

    @Override
    public abstract Iterator iterator();
}
