package unnamed;

/** A media session's connected controllers (media3 session; RunnableTask kinds 20, 21). */
public interface ConnectedControllersManager {
  MediaItemHolder getController(Object controllerKey);

  void removeController(MediaItemHolder controller);

  void handleController(MediaItemHolder controller);
}
