package unnamed;

/** Takes a ReceivedValue (library internal; RunnableTask kind 24). */
public interface ValueReceiver {
  void receive(ReceivedValue value);
}
