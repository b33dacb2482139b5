package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The Kotlin runtime's empty list. */
public final class EmptyResult {
  public static final List EMPTY = CollectionsKt.emptyList();

  private EmptyResult() {}
}
