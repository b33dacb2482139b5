package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's == on two objects, null-safe (the runtime's Intrinsics.areEqual). */
public final class EqualityChecks {
  private EqualityChecks() {}

  public static boolean areEqual(Object first, Object second) {
    return Intrinsics.areEqual(first, second);
  }
}
