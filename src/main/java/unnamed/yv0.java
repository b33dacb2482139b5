package unnamed;

import kotlin.collections.CollectionsKt;

/** Kotlin's size of an iterable, or a default when unknown. */
public final class yv0 {
    private yv0() {}

    public static int r(Iterable items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }
}
