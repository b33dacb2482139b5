/*
 * Holds one camera's CameraCharacteristics and answers key lookups from them; getCharacteristic
 * returns the platform's value, which is null when the device does not report that key.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/** CameraX camera2: camera information read from its characteristics. */
public final class Camera2CameraInfoImpl implements CameraInfoInternal {
    public final CameraCharacteristics characteristics;

    public Camera2CameraInfoImpl(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object getCharacteristic(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
