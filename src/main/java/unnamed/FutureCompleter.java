package unnamed;

/** Completes a future with a value or an error (CameraX future completer; RunnableTask kind 6). */
public interface FutureCompleter {
  void set(Object value);

  void setException(Throwable error);
}
