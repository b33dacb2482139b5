package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's empty list. */
public final class lw1 {
    public static final List x = CollectionsKt.emptyList();

    private lw1() {}
}
