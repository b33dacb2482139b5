package unnamed;

/** A value handed to a ValueReceiver (library internal; RunnableTask kind 24). */
public class ReceivedValue {}
