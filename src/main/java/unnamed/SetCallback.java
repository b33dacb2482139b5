package unnamed;

/** A set owner's callback (library internal; RunnableTask kind 4). */
public interface SetCallback {}
