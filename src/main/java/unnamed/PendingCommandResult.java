package unnamed;

/** A pending custom command's result (media3 legacy session; RunnableTask kind 19). */
public class PendingCommandResult {
  public Object value;
}
