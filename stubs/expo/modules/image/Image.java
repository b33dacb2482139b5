// Stands in for expo-image's Image shared object (what loadAsync gives JS): the loaded drawable.
package expo.modules.image;

import android.graphics.drawable.Drawable;

public class Image {
    public final Drawable ref;

    public Image(Drawable ref) {
        this.ref = ref;
    }
}
