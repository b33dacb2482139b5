// Stands in for expo-camera's camera view: its hook run once the view is in an app context, the lens, mirror and
// flash props, the camera it creates on the device's camera when it is attached (CameraX's provider stand-in) and
// closes when it is detached, and the events it sends to JS.
package expo.modules.camera;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import androidx.camera.lifecycle.ProcessCameraProvider;
import expo.modules.camera.records.BarcodeType;
import expo.modules.camera.records.CameraType;
import expo.modules.kotlin.AppContext;
import host.StandInCamera;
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
    /** The flash prop: "off", "on", "auto" or "screen" (the front lens's screen flash). */
    public String flash = "off";
    public EventSink events;
    public BarcodeAnalyzer barcodeAnalyzer;
    /** The module context JS mounted the view in (ExpoCamera's view definition). */
    public AppContext moduleContext;
    /** The camera bound for the view, once created. */
    public ProcessCameraProvider camera;

    public ExpoCameraView(Context context) {
        super(context);
    }

    public ExpoCameraView(Context context, AppContext moduleContext) {
        super(context);
        this.moduleContext = moduleContext;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (moduleContext != null) {
            ((CameraViewModule) moduleContext.module("ExpoCamera")).mount(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (camera != null) {
            camera.unbindAll();
            camera = null;
        }
        super.onDetachedFromWindow();
    }

    /** Binds the view to its app context. */
    public static Object bindAppContext(si appContext, ExpoCameraView view) {
        view.appContext = appContext;
        return Unit.INSTANCE;
    }

    /** Makes the camera for the view's lens and binds its use cases. */
    public void createCamera() {
        camera = new ProcessCameraProvider(StandInCamera.device());
        // The preview's surface (the view's preview window).
        camera.bindToLifecycle(state -> send("onCameraReady", new Bundle()), new Surface());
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
