package unnamed;

/** The Kotlin runtime's check() and error() failure. */
public final class StateErrors {
  private StateErrors() {}

  public static Void fail(Object message) {
    throw new IllegalStateException(message.toString());
  }
}
