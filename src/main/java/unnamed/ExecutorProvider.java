package unnamed;

import java.util.concurrent.Executor;

/** A component that hands out the executor it was built with. */
public final class ExecutorProvider {
  public final Executor executor;

  public ExecutorProvider(Executor executor) {
    this.executor = executor;
  }
}
