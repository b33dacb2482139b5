package unnamed;

import java.util.Collection;
import kotlin.collections.CollectionsKt;

/** Collection helpers of the Kotlin runtime. */
public final class CollectionUtils {
  private CollectionUtils() {}

  public static <T> boolean addAll(Collection<? super T> target, Iterable<? extends T> elements) {
    return CollectionsKt.addAll(target, elements);
  }

  /** Removes the elements for which the predicate gives predicateResultToRemove. */
  public static <T> boolean removeAll(Iterable<T> target, kotlin.jvm.functions.Function1<? super T, Boolean> predicate, boolean predicateResultToRemove) {
    return predicateResultToRemove ? CollectionsKt.removeAll(target, predicate) : CollectionsKt.retainAll(target, predicate);
  }

  public static <T> T firstItem(java.util.List<T> list) {
    return CollectionsKt.first(list);
  }

  public static <T> boolean contains(Iterable<? extends T> elements, T element) {
    return CollectionsKt.contains(elements, element);
  }
}
