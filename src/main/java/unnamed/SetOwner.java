package unnamed;

/** The owner of a set callback (library internal; RunnableTask kind 4). */
public class SetOwner {
  public Object callback;
}
