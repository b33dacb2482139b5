package unnamed;

import java.nio.ByteBuffer;

/** CameraX: an image from the camera, with its planes and information. */
public interface CameraImage {
    int getFormat();

    int getWidth();

    int getHeight();

    Plane[] getPlanes();

    Object getImageInfo();

    /** One plane of pixel data. */
    interface Plane {
        ByteBuffer getBuffer();
    }
}
