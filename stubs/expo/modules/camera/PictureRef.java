// Stands in for expo-camera's picture reference (a taken picture kept as a bitmap, handed to JS as a shared object).
package expo.modules.camera;

import android.graphics.Bitmap;

import unnamed.ImageMetadata;

public class PictureRef {
    public final Bitmap bitmap;
    public final ImageMetadata metadata;

    public PictureRef(Bitmap bitmap, ImageMetadata metadata) {
        this.bitmap = bitmap;
        this.metadata = metadata;
    }
}
