package unnamed;

import kotlin.text.StringsKt;

/** Text search of the Kotlin runtime. */
public final class TextSearch {
  private TextSearch() {}

  /** indexOf from start; the mask tells which arguments took their defaults (ignoreCase = false). */
  public static int findIndex(int start, int defaultsMask, CharSequence text, String value) {
    return StringsKt.indexOf(text, value, start, false);
  }
}
