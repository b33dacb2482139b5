package unnamed;

/** Kotlin's String + Any?: the text and the other value's string form. */
public final class PathUtils {
  private PathUtils() {}

  public static String join(String text, Object other) {
    return text + other;
  }
}
