package unnamed;

/** Completes a future with a value or an error (CameraX future completer; RunnableTask kind 6). */
public interface sc0 {
  void b(Object value);

  void d(Throwable error);
}
