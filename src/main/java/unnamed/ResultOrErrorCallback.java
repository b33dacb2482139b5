package unnamed;

/** Receives a result or a failure (library internal; RunnableTask kind 1). */
public interface ResultOrErrorCallback {
  void onResult(Object result);

  void onError(Exception error);
}
