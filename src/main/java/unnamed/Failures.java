package unnamed;

/** Failures for Java callers: each throws (IllegalStateException, NullPointerException, NoWhenBranchMatchedException, or a throwable as it is), except forValue, which builds one. */
public final class Failures {
  private Failures() {}

  public static void illegalState(String message) {
    throw new IllegalStateException(message);
  }

  /** Rethrows a failure unchecked, as the cause of an IllegalStateException. */
  public static void illegalStateFrom(Throwable cause) {
    throw new IllegalStateException(cause);
  }

  public static void nullPointer(String message) {
    throw new NullPointerException(message);
  }

  /** Kotlin's NoWhenBranchMatchedException, for a branch that cannot be reached. */
  public static void unreachable() {
    throw new kotlin.NoWhenBranchMatchedException();
  }

  /** Throws the throwable, checked or not, as it is. */
  public static void rethrow(Throwable thrown) {
    Failures.<RuntimeException>sneaky(thrown);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void sneaky(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /** The failure of encoding a value that has no encoder of its own. */
  public static RuntimeException forValue(Object value) {
    return new IllegalStateException("Couldn't find encoder for type " + (value == null ? null : value.getClass().getName()));
  }
}
