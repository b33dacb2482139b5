package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Kotlin's first(): the first element, or NoSuchElementException when there is none. */
public final class IterableHelpers {
    private IterableHelpers() {}

    public static <T> T firstElement(Iterable<T> elements) {
        Iterator<T> iterator = elements.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        return iterator.next();
    }
}
