package unnamed;

import android.hardware.camera2.CameraManager;

/** CameraX: a camera availability callback. */
public class sd0 extends CameraManager.AvailabilityCallback {
}
