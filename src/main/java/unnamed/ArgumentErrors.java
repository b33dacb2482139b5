package unnamed;

/** The Kotlin runtime's require() failure. */
public final class ArgumentErrors {
  private ArgumentErrors() {}

  public static Void fail(Object message) {
    throw new IllegalArgumentException(message.toString());
  }
}
