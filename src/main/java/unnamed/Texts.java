package unnamed;

/** Kotlin's string concatenation. */
public final class Texts {
  private Texts() {}

  public static String concat(String text, Object value) {
    return text + value;
  }
}
