package unnamed;

/** A value handed to an ItemConsumer (library internal; RunnableTask kind 22). */
public class ConsumedItem {}
