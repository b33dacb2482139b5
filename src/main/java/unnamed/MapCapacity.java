package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Kotlin's one-entry map and CameraX's already-completed result. */
public final class MapCapacity {
    private MapCapacity() {}

    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V> pair) {
        return MapsKt.mapOf(pair);
    }

    /** A result that is already there: each listener runs at once. */
    public static DeferredResult immediateFuture(Object value) {
        return Runnable::run;
    }
}
