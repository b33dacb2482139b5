package unnamed;

/** A value handed to a z01 (library internal; RunnableTask kind 22). */
public class xa4 {}
