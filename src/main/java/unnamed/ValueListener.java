package unnamed;

/** Hears an observable's values (CameraX observable; RunnableTask kinds 5, 7). */
public interface ValueListener {
  void onChanged(Object value);
}
