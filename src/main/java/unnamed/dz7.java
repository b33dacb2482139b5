package unnamed;

/** Assertions (media3 Assertions). */
public final class dz7 {
  private dz7() {}

  public static Object l(Object value, Object message) {
    if (value == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return value;
  }
}
