package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** List helpers of the Kotlin runtime. */
public final class ListOps {
  private ListOps() {}

  public static <T> List<T> takeLast(List<? extends T> list, int count) {
    return CollectionsKt.takeLast((List<T>) list, count);
  }
}
