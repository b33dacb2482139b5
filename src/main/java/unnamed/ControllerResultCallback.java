/*
 * Callback invoked with a controller and the MediaItemHolder result for it.
 */
package unnamed;

public interface ControllerResultCallback {
    void onResult(ControllerStub controller, MediaItemHolder result);
}
