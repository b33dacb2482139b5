package unnamed;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Map helpers of the Kotlin runtime. */
public final class MapUtils {
  private MapUtils() {}

  public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>[] pairs) {
    return MapsKt.mapOf(pairs);
  }
}
