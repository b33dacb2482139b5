package unnamed;

import java.util.AbstractList;
import java.util.List;

/** A reversed view of a list: the last element first. */
public final class ListWrapper extends AbstractList<Object> {
    private final List<?> list;

    public ListWrapper(List<?> list) {
        this.list = list;
    }

    @Override
    public Object get(int index) {
        return list.get(list.size() - 1 - index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
