package unnamed;

/** Owns a session's connected controllers (media3 session; RunnableTask kinds 20, 21). */
public class MediaSessionStub {
  public final ConnectedControllersManager connectedControllers;

  public MediaSessionStub(ConnectedControllersManager connectedControllers) {
    this.connectedControllers = connectedControllers;
  }
}
