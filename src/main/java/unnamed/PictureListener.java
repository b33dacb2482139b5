package unnamed;

import android.os.Bundle;

/** expo-camera: told of a picture taken in fast mode, with the request id and the result. */
public interface PictureListener {
    void onTaken(Bundle event);
}
