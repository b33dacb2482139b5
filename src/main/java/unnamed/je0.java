package unnamed;

import android.hardware.camera2.CameraManager;

/** CameraX: the camera manager's availability callback. */
public class je0 extends CameraManager.AvailabilityCallback {
}
