package unnamed;

/** Takes an ne4 (library internal; RunnableTask kind 24). */
public interface g63 {
  void j(ne4 value);
}
