package unnamed;

import java.util.Collection;
import kotlin.collections.CollectionsKt;

/** Collection helpers of the Kotlin runtime. */
public final class CollectionUtils {
  private CollectionUtils() {}

  public static <T> boolean addAll(Collection<? super T> target, Iterable<? extends T> elements) {
    return CollectionsKt.addAll(target, elements);
  }

  public static <T> boolean contains(Iterable<? extends T> elements, T element) {
    return CollectionsKt.contains(elements, element);
  }
}
