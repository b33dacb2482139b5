package unnamed;

import android.hardware.camera2.CameraManager;

/** CameraX: wraps the system camera manager. */
public final class CameraManagerCompat {
    public final CameraManager cameraManager;

    public CameraManagerCompat(CameraManager manager) {
        this.cameraManager = manager;
    }
}
