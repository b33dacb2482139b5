package unnamed;

import android.hardware.camera2.CameraManager;

/** CameraX: the camera manager's availability callback. */
public class ManagerAvailabilityCallback extends CameraManager.AvailabilityCallback {
}
