/*
 * Wraps an android.media.Image as a CameraImage. Size and rotation come from the constructor
 * rather than the image, while format and planes are read from the image on each call. close is
 * synchronized and guarded by closed, so the image is closed at most once however many callers
 * close the frame.
 */
package unnamed;

import android.media.Image;

import java.nio.ByteBuffer;

/** CameraX: a camera frame: the media image, its size and rotation; closing it frees the image. */
public final class CameraFrame implements CameraImage {
    /** The frame's media image. */
    public static final class Wrapper {
        private final Image image;

        Wrapper(Image image) {
            this.image = image;
        }

        public Image getImage() {
            return image;
        }
    }

    /** What the camera tells of the frame. */
    public static final class Info {
        private final int rotationDegrees;

        Info(int rotationDegrees) {
            this.rotationDegrees = rotationDegrees;
        }

        public int getRotationDegrees() {
            return rotationDegrees;
        }
    }

    public final int width;
    public final int height;
    public final Wrapper wrapper;
    public final Info info;
    private boolean closed;

    public CameraFrame(Image image, int width, int height, int rotationDegrees) {
        this.width = width;
        this.height = height;
        this.wrapper = new Wrapper(image);
        this.info = new Info(rotationDegrees);
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            // A frame built with a null image can still be closed, and only the flag changes.
            if (wrapper.image != null) {
                wrapper.image.close();
            }
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public int getFormat() {
        return wrapper.image.getFormat();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Plane[] getPlanes() {
        Image.Plane[] planes = wrapper.image.getPlanes();
        Plane[] result = new Plane[planes.length];
        for (int i = 0; i < planes.length; i++) {
            ByteBuffer buffer = planes[i].getBuffer();
            // Each plane becomes a lambda over its ByteBuffer, captured once here, so later calls
            // on that Plane return the same buffer object.
            result[i] = () -> buffer;
        }
        return result;
    }

    @Override
    public Object getImageInfo() {
        // Returns the Info holder, whose rotation is the value given at construction.
        return info;
    }
}
