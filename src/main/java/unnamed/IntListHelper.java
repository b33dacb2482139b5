package unnamed;

import java.util.List;

/** Adds a value to a list and gives the next index. */
public final class IntListHelper {
    private IntListHelper() {}

    public static int addAndAdvance(int value, int index, int step, List<Integer> list) {
        list.add(value);
        return index + step;
    }
}
