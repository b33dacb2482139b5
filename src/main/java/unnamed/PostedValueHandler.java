package unnamed;

/** Takes a PostedValue (library internal; RunnableTask kind 26). */
public interface PostedValueHandler {
  void handle(PostedValue value);
}
