package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers. */
public final class wv0 {
    private wv0() {}

    public static Object e0(List list) {
        return CollectionsKt.singleOrNull(list);
    }

    public static Collection j0(Iterable items, Collection target) {
        return CollectionsKt.toCollection(items, target);
    }

    public static List l0(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static Set o0(Iterable items) {
        return CollectionsKt.toMutableSet(items);
    }
}
