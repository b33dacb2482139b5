// Stands in for expo-camera's camera view (no camera here): its hook run once the view is in an app context, the
// lens and mirror props, the camera it creates on the camera stand-in, and the events it sends to JS.
package expo.modules.camera;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import expo.modules.camera.records.BarcodeType;
import expo.modules.camera.records.CameraType;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import unnamed.BarcodeAnalyzer;
import unnamed.BarcodeResult;
import unnamed.CameraFrame;
import unnamed.si;

public class ExpoCameraView extends View {
    /** The JS side's listener for the view's events. */
    public interface EventSink {
        void send(String name, Bundle body);
    }

    public si appContext;
    public boolean mirror;
    public CameraType lensFacing = CameraType.BACK;
    public EventSink events;
    /** Set once the view's camera is made: what the camera's creation starts. */
    public Runnable cameraFactory;
    public boolean cameraCreated;
    public BarcodeAnalyzer barcodeAnalyzer;

    public ExpoCameraView(Context context) {
        super(context);
    }

    /** Binds the view to its app context. */
    public static Object d(si appContext, ExpoCameraView view) {
        view.appContext = appContext;
        return Unit.INSTANCE;
    }

    /** Makes the camera for the view's lens and binds its use cases. */
    public void createCamera() {
        if (cameraFactory != null) {
            cameraFactory.run();
        }
        cameraCreated = true;
    }

    /** The barcodeScannerSettings prop: scanning for the types given, each barcode found sent as onBarcodeScanned. */
    public void setBarcodeScannerSettings(List<BarcodeType> types) {
        if (barcodeAnalyzer != null) {
            barcodeAnalyzer.close();
        }
        barcodeAnalyzer = new BarcodeAnalyzer(types, result -> onBarcodeScanned((BarcodeResult) result));
    }

    /** The camera hands each frame to the view's analyzer, which closes it. */
    public void onFrame(CameraFrame frame) {
        if (barcodeAnalyzer != null) {
            barcodeAnalyzer.analyze(frame);
        } else {
            frame.close();
        }
    }

    private void onBarcodeScanned(BarcodeResult result) {
        Bundle event = new Bundle();
        event.putInt("type", result.type);
        event.putString("data", result.value);
        event.putString("raw", result.raw);
        event.putBundle("extra", result.extra);
        event.putIntegerArrayList("cornerPoints", new ArrayList<>(result.cornerPoints));
        event.putInt("width", result.width);
        event.putInt("height", result.height);
        send("onBarcodeScanned", event);
    }

    /** Sends onPictureSaved for a picture taken in fast mode. */
    public void onPictureSaved(Bundle event) {
        send("onPictureSaved", event);
    }

    public void send(String name, Bundle body) {
        if (events != null) {
            events.send(name, body);
        }
    }
}
