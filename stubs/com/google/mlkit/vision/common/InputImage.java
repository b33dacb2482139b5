// Stands in for ML Kit's InputImage (mlkit vision-common, an AAR): a camera frame's luminance turned upright by its
// rotation, as the detectors read it.
package com.google.mlkit.vision.common;

import android.media.Image;

import java.nio.ByteBuffer;

public class InputImage {
    public final byte[] luminance;
    public final int width;
    public final int height;

    private InputImage(byte[] luminance, int width, int height) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
    }

    /** The Y plane of a YUV_420_888 image, turned clockwise by the rotation (0, 90, 180 or 270). */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            buffer.position(y * plane.getRowStride());
            buffer.get(luminance, y * width, width);
        }
        for (int turn = 0; turn < (rotationDegrees / 90) % 4; turn++) {
            byte[] turned = new byte[luminance.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + (height - 1 - y)] = luminance[y * width + x];
                }
            }
            luminance = turned;
            int swap = width;
            width = height;
            height = swap;
        }
        return new InputImage(luminance, width, height);
    }
}
