package unnamed;

import expo.modules.kotlin.exception.CodedException;

/** expo-camera: the JS promise of takePictureAsync. */
public interface PicturePromise {
    void resolve(Object value);

    void reject(String code, String message, Throwable cause);

    void reject(CodedException exception);
}
