package unnamed;

/** Helpers for results that hold either a value or a {@link Failure}. */
public final class ResultUtils {
  private ResultUtils() {}

  public static Throwable exceptionOrNull(Object result) {
    return result instanceof Failure ? ((Failure) result).exception : null;
  }
}
