package unnamed;

/** Argument and state checks as media3's Assertions makes them: a failed check throws without a message. */
public final class Checks {
  private Checks() {}

  /** media3's checkArgument: a failed argument check throws IllegalArgumentException. */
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
}
