package unnamed;

/** Takes a session's value (media3 session; RunnableTask kind 16). */
public interface ConnectedEntityImpl {
  void accept(Object value);
}
