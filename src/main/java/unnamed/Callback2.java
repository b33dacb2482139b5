package unnamed;

public interface Callback2 {
    /**
     * A single-method callback that receives the controller and the result holder together.
     */
    void onResult(ControllerStub dbController, MediaItemHolder result);
}
