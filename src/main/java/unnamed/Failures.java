package unnamed;

/** Kotlin's failure helpers. */
public final class Failures {
  private Failures() {}

  /** Kotlin's throw of IllegalArgumentException with the message. */
  public static void raise(String message) {
    throw new IllegalArgumentException(message);
  }
}
