package unnamed;

import android.hardware.camera2.CameraManager;

/** CameraX: a camera availability callback. */
public class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
}
