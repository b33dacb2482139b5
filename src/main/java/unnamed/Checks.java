package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Checks of the Kotlin runtime. */
public final class Checks {
  private Checks() {}

  public static boolean areEqual(Object first, Object second) {
    return Intrinsics.areEqual(first, second);
  }
}
