// Stands in for expo-camera's takePictureAsync options record (the options JS passes).
package expo.modules.camera;

import expo.modules.kotlin.records.Field;
import java.util.Map;

/**
 * Holds the takePicture options JS passes, as public Field-marked fields with defaults, each read
 * through a plain getter.
 */
public class PictureOptions {
    @Field public double quality = 1.0;
    @Field public boolean base64;
    @Field public boolean exif;
    @Field public Map<String, Object> additionalExif;
    @Field public boolean skipProcessing;
    @Field public boolean fastMode;
    @Field public Integer id;
    @Field public int maxDownsampling = 1;
    @Field public boolean pictureRef;
    @Field public PictureFormat imageType = PictureFormat.JPG;

    public double getQuality() {
        return quality;
    }

    public boolean getBase64() {
        return base64;
    }

    public boolean getExif() {
        return exif;
    }

    public Map<String, Object> getAdditionalExif() {
        return additionalExif;
    }

    public boolean getSkipProcessing() {
        return skipProcessing;
    }

    public boolean getFastMode() {
        return fastMode;
    }

    public Integer getId() {
        return id;
    }

    public int getMaxDownsampling() {
        return maxDownsampling;
    }

    public boolean getPictureRef() {
        return pictureRef;
    }

    public PictureFormat getImageType() {
        return imageType;
    }
}
