package unnamed;

/** Builds a message from a prefix, a number and a suffix, as a Kotlin string template does. */
public final class StringFormatting {
  private StringFormatting() {}

  public static String describe(int value, String prefix, String suffix) {
    return prefix + value + suffix;
  }
}
