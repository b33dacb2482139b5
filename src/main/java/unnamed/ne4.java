package unnamed;

/** A value handed to a g63 (library internal; RunnableTask kind 24). */
public class ne4 {}
