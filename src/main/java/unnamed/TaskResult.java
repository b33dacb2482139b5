package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** A finished task of Play services: a value or an exception, handed to listeners on their executor. */
public final class TaskResult {
  public final Object value;
  public final Exception exception;

  public TaskResult(Object value, Exception exception) {
    this.value = value;
    this.exception = exception;
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  public TaskResult addListener(Executor executor, Consumer<TaskResult> listener) {
    executor.execute(() -> listener.accept(this));
    return this;
  }
}
