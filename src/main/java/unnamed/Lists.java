package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's listOf(vararg) on an array, untyped. */
public final class Lists {
  private Lists() {}

  public static List listOf(Object[] elements) {
    return CollectionsKt.listOf(elements);
  }
}
