package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's list builders. */
public final class ListUtils {
  private ListUtils() {}

  public static <T> List<T> listOf(T[] elements) {
    return CollectionsKt.listOf(elements);
  }

  public static <T> List<T> singletonOf(T element) {
    return CollectionsKt.listOf(element);
  }
}
