package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** String concatenation of the Kotlin runtime. */
public final class StringConcat {
  private StringConcat() {}

  public static String concat(String first, Object second) {
    return Intrinsics.stringPlus(first, second);
  }
}
