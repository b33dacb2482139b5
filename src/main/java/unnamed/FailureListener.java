package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/** Task failure listeners, by kind (15: a barcode scan failed; it is logged). */
public final class FailureListener implements OnFailureListener {
    private final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        if (kind == 15) {
            Log.w("BarcodeAnalyzer", "Failed to scan the frame for barcodes", e);
        }
    }
}
