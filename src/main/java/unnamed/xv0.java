package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's listOf. */
public final class xv0 {
    private xv0() {}

    public static List k(Object[] items) {
        return CollectionsKt.listOf(items);
    }
}
