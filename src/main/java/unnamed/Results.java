package unnamed;

/** Finished task results. */
public final class Results {
  private Results() {}

  public static TaskResult failed(Exception exception) {
    return new TaskResult(null, exception);
  }
}
