package unnamed;

/** The value an observable holds (CameraX observable; RunnableTask kinds 5 to 7). */
public class UtilLog {
  public final Object value;

  public UtilLog(Object value) {
    this.value = value;
  }
}
