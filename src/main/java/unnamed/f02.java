package unnamed;

/** A value handed to a jk4 (library internal; RunnableTask kind 26). */
public class f02 {}
