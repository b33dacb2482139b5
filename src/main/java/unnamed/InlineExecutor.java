package unnamed;

import java.util.concurrent.Executor;

/** Runs each task at once on the calling thread. */
public final class InlineExecutor implements Executor {
  public final int kind;

  public InlineExecutor(int kind) {
    this.kind = kind;
  }

  @Override
  public void execute(Runnable command) {
    command.run();
  }
}
