package unnamed;

/** media3's assertions and state checks. */
public final class dz7 {
  private dz7() {}

  public static Object l(Object value, Object message) {
    if (value == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return value;
  }

  public static void p(boolean state) {
    if (!state) {
      throw new IllegalStateException();
    }
  }
}
