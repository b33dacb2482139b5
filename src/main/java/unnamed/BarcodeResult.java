package unnamed;

import android.os.Bundle;

import java.util.List;

/** expo-camera: a scanned barcode as JS gets it: format, values, extras, corners (x, y, ...) and frame size. */
public final class BarcodeResult {
    public final int type;
    public final String value;
    public final String raw;
    public final Bundle extra;
    public final List<Integer> cornerPoints;
    public final int height;
    public final int width;

    public BarcodeResult(int type, String value, String raw, Bundle extra, List<Integer> cornerPoints, int height, int width) {
        this.type = type;
        this.value = value;
        this.raw = raw;
        this.extra = extra;
        this.cornerPoints = cornerPoints;
        this.height = height;
        this.width = width;
    }
}
