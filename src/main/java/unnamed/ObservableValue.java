package unnamed;

/** An observable's current value, or null before it has one (CameraX observable; RunnableTask kinds 5, 6). */
public interface ObservableValue {
  Object getValue();
}
