package unnamed;

import kotlin.collections.MapsKt;

/** Kotlin's map capacity for an expected size. */
public final class v34 {
    private v34() {}

    public static int e(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
