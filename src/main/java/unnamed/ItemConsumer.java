package unnamed;

/** Takes a ConsumedItem (library internal; RunnableTask kind 22). */
public interface ItemConsumer {
  void accept(ConsumedItem value);
}
