package unnamed;

import android.os.Bundle;

import com.google.mlkit.vision.barcode.common.Barcode;

/** expo-camera: what a barcode's value is (ML Kit's value type), for JS. */
public final class BarcodeExtras {
    private BarcodeExtras() {}

    public static Bundle toBundle(Barcode barcode) {
        Bundle bundle = new Bundle();
        bundle.putInt("valueType", barcode.getValueType());
        return bundle;
    }
}
