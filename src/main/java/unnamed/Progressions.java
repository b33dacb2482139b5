package unnamed;

import kotlin.internal.ProgressionUtilKt;

/** Progression helpers of the Kotlin runtime. */
public final class Progressions {
  private Progressions() {}

  /** The last element of the progression start..end by step. */
  public static int lastElement(int start, int end, int step) {
    return ProgressionUtilKt.getProgressionLastElement(start, end, step);
  }
}
