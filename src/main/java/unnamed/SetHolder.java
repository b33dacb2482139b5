package unnamed;

/** A holder of a set of values (library internal; RunnableTask kind 4). */
public class SetHolder {
  public Object values = new java.util.LinkedHashSet<>();
}
