package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Kotlin's map helpers. */
public final class u34 {
    private u34() {}

    public static Object i(Map map, Object key) {
        return MapsKt.getValue(map, key);
    }

    public static Map m(Map first, Map second) {
        return MapsKt.plus(first, second);
    }

    public static Map p(Iterable pairs) {
        return MapsKt.toMap(pairs);
    }
}
