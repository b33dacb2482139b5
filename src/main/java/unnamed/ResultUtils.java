package unnamed;

import kotlin.ResultKt;

/** Helpers for results that hold either a value or a {@link Failure}. */
public final class ResultUtils {
  private ResultUtils() {}

  public static Throwable exceptionOrNull(Object result) {
    return result instanceof Failure ? ((Failure) result).exception : null;
  }

  /** Kotlin's Result.throwOnFailure on the result a coroutine body resumes with. */
  public static void throwOnFailure(Object result) {
    ResultKt.throwOnFailure(result);
  }

  /** Kotlin's Result.failure(exception), as a coroutine is resumed with it. */
  public static Object failure(Throwable exception) {
    return kotlin.ResultKt.createFailure(exception);
  }
}
