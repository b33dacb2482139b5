package unnamed;

import android.media.ExifInterface;
import android.os.Bundle;

import java.util.Map;

/** expo-camera: the EXIF tags of a picture as the Bundle JS receives, and the tags JS asks to add. */
public final class ExifHelper {
    private ExifHelper() {}

    /** Each tag of ExifTags.TAGS the image carries, as a string, int or double by the tag's type. */
    public static Bundle toBundle(ExifInterface exif) {
        Bundle bundle = new Bundle();
        for (String[] row : ExifTags.TAGS) {
            String type = row[0];
            String tag = row[1];
            if (exif.getAttribute(tag) == null) {
                continue;
            }
            if (type.equals("int")) {
                bundle.putInt(tag, exif.getAttributeInt(tag, 0));
            } else if (type.equals("double")) {
                bundle.putDouble(tag, exif.getAttributeDouble(tag, 0.0));
            } else {
                bundle.putString(tag, exif.getAttribute(tag));
            }
        }
        return bundle;
    }

    /** Sets each tag JS gives, its value written as text. */
    public static void addExif(ExifInterface exif, Map<String, Object> tags) {
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            if (entry.getValue() != null) {
                exif.setAttribute(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}
