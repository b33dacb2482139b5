package unnamed;

/** Receives a result or a failure (library internal; RunnableTask kind 1). */
public interface rx6 {
  void b(Object result);

  void a(Exception error);
}
