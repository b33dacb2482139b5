// Stands in for expo-camera's takePictureAsync options record (the options JS passes).
package expo.modules.camera;

import java.util.Map;

public class PictureOptions {
    public double quality = 1.0;
    public boolean base64;
    public boolean exif;
    public Map<String, Object> additionalExif;
    public boolean skipProcessing;
    public boolean fastMode;
    public Integer id;
    public int maxDownsampling = 1;
    public boolean pictureRef;
    public PictureFormat imageType = PictureFormat.JPG;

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
