package unnamed;

/** Takes an f02 (library internal; RunnableTask kind 26). */
public interface jk4 {
  void k(f02 value);
}
