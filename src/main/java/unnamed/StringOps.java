package unnamed;

import kotlin.text.StringsKt;

/** String helpers of the Kotlin runtime. */
public final class StringOps {
  private StringOps() {}

  public static boolean isBlank(CharSequence text) {
    return StringsKt.isBlank(text);
  }

  public static CharSequence trim(CharSequence text) {
    return StringsKt.trim(text);
  }

  public static String trimEnd(String text, char... chars) {
    return StringsKt.trimEnd(text, chars);
  }

  public static String take(int count, String text) {
    return StringsKt.take(text, count);
  }

  public static String removePrefix(String text, CharSequence prefix) {
    return StringsKt.removePrefix(text, prefix);
  }

  public static boolean startsWith(String text, String prefix) {
    return StringsKt.startsWith(text, prefix, false);
  }

  public static boolean contains(CharSequence text, char c) {
    return StringsKt.contains(text, c, false);
  }

  public static int indexOf(CharSequence text, String value, int startIndex, boolean ignoreCase) {
    return StringsKt.indexOf(text, value, startIndex, ignoreCase);
  }

  /** The mask tells which arguments took their defaults; here only ignoreCase has one (false). */
  public static int indexOf(CharSequence text, char c, int startIndex, int defaultsMask) {
    return StringsKt.indexOf(text, c, startIndex, false);
  }
}
