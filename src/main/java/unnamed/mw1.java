package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Kotlin's empty map. */
public final class mw1 {
    public static final Map x = MapsKt.emptyMap();

    private mw1() {}
}
