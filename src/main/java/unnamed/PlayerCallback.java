/*
 * Callback interface that is handed a ResultTask through onResult.
 */
package unnamed;

public interface PlayerCallback {
  void onResult(ResultTask closeTask);
}
