package unnamed;

/** Checks of the Kotlin runtime. */
public final class Checks {
  private Checks() {}

  /** A failed argument check throws IllegalArgumentException. */
  public static void checkArgument(boolean valid) {
    if (!valid) {
      throw new IllegalArgumentException();
    }
  }

  /** media3's checkState: a failed state throws IllegalStateException without a message. */
  public static void checkState(boolean state) {
    if (!state) {
      throw new IllegalStateException();
    }
  }

  /** A null value throws NullPointerException with the message; else the value. */
  public static Object checkNotNull(Object value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }

  /** Kotlin's require failure: IllegalArgumentException with the message. */
  public static void reportInvalid(String message) {
    throw new IllegalArgumentException(message);
  }
}
