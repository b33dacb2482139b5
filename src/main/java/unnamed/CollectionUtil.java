package unnamed;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection size helper. */
public final class CollectionUtil {
  private CollectionUtil() {}

  /** The size of a collection, else the default (for presizing a list built from any iterable). */
  public static int sizeOrDefault(Iterable iterable, int defaultSize) {
    return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
  }
}
