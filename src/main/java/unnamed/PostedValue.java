package unnamed;

/** A value handed to a PostedValueHandler (library internal; RunnableTask kind 26). */
public class PostedValue {}
