package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** One-element lists of the Kotlin runtime. */
public final class SingletonLists {
  private SingletonLists() {}

  public static <T> List<T> of(T element) {
    return CollectionsKt.listOf(element);
  }
}
