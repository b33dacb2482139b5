package unnamed;

import android.hardware.camera2.CameraManager;

/** CameraX: wraps the system camera manager. */
public final class le0 {
    public final CameraManager X;

    public le0(CameraManager manager) {
        this.X = manager;
    }
}
