package unnamed;

/** A step run by RunnableTask kind 0 (library internal). */
public interface TaskStep {
  void perform();
}
