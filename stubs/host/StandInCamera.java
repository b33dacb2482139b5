// Stands in for the camera device: its frames are the image file it is given (decoded with Android's BitmapFactory),
// as YUV_420_888 media images for the analyzers, and as JPEG stills for captures (a JPEG file as it is, EXIF kept).
// The phone's camera is the one pointed at last (the launcher's camera command), with its capture session.
package host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import unnamed.CameraFrame;
import unnamed.SessionHandle;

public final class StandInCamera {
    private static volatile StandInCamera device;
    private final byte[] fileBytes;
    private final Bitmap bitmap;
    private volatile boolean sessionOpen;

    /** Points the phone's camera at the image file. */
    public static StandInCamera pointAt(File imageFile) throws IOException {
        device = new StandInCamera(imageFile);
        return device;
    }

    public static StandInCamera device() {
        if (device == null) {
            throw new IllegalStateException("The camera is pointed at nothing");
        }
        return device;
    }

    /** Opens the capture session, which streams to the bound surfaces until it is closed. */
    public SessionHandle openSession() {
        sessionOpen = true;
        return () -> sessionOpen = false;
    }

    public boolean isSessionOpen() {
        return sessionOpen;
    }

    public StandInCamera(File imageFile) throws IOException {
        fileBytes = Files.readAllBytes(imageFile.toPath());
        bitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
        if (bitmap == null) {
            throw new IOException("Not an image: " + imageFile);
        }
    }

    /** A still as the camera's JPEG output. */
    public byte[] capture() {
        if (fileBytes.length > 2 && (fileBytes[0] & 0xff) == 0xff && (fileBytes[1] & 0xff) == 0xd8) {
            return fileBytes.clone();
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return jpeg.toByteArray();
    }

    /** A frame for the analyzers, which the sensor's rotation turns by the degrees given. */
    public CameraFrame frame(int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        byte[] y = new byte[width * height];
        byte[] u = new byte[chromaWidth * chromaHeight];
        byte[] v = new byte[chromaWidth * chromaHeight];
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                int pixel = pixels[row * width + column];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                y[row * width + column] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (row % 2 == 0 && column % 2 == 0) {
                    int chroma = (row / 2) * chromaWidth + column / 2;
                    u[chroma] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                    v[chroma] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                }
            }
        }
        Image image = new YuvImage(width, height, new YuvPlane(y, width), new YuvPlane(u, chromaWidth),
                new YuvPlane(v, chromaWidth));
        return new CameraFrame(image, width, height, rotationDegrees);
    }

    private static final class YuvPlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        YuvPlane(byte[] bytes, int rowStride) {
            this.buffer = ByteBuffer.wrap(bytes);
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }

    private static final class YuvImage extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        YuvImage(int width, int height, Plane... planes) {
            this.width = width;
            this.height = height;
            this.planes = planes;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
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
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }
}
