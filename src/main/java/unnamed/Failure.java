package unnamed;

/** The failed outcome of a step run for its result (Kotlin's Result failure). */
public final class Failure {
  public final Throwable exception;

  public Failure(Throwable exception) {
    this.exception = exception;
  }
}
