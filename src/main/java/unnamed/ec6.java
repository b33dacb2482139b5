package unnamed;

/** A media session's connected controllers (media3 session; RunnableTask kinds 20, 21). */
public interface ec6 {
  MediaItemHolder L(Object controllerKey);

  void e0(MediaItemHolder controller);

  void G(MediaItemHolder controller);
}
