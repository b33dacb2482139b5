package unnamed;

/** A controller request that names its controller (media3 session; RunnableTask kind 20). */
public class KeyedControllerRequest extends ControllerRequest {
  public final Object controllerKey;

  public KeyedControllerRequest(Object controllerKey) {
    this.controllerKey = controllerKey;
  }
}
