package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** List builders of the Kotlin runtime. */
public final class ListFactory {
  private ListFactory() {}

  public static <T> List<T> singletonList(T element) {
    return CollectionsKt.listOf(element);
  }
}
