package unnamed;

/** Takes an xa4 (library internal; RunnableTask kind 22). */
public interface z01 {
  void accept(xa4 value);
}
