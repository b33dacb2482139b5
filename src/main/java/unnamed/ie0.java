package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/** CameraX camera2: camera information read from its characteristics. */
public final class ie0 implements li0 {
    public final CameraCharacteristics characteristics;

    public ie0(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object c(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
