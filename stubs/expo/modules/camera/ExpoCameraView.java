// Stands in for expo-camera's camera view (no camera here): its hook run once the view is in an app context, the
// lens and mirror props, the camera it creates on the camera stand-in, and the events it sends to JS.
package expo.modules.camera;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import expo.modules.camera.records.CameraType;
import kotlin.Unit;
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
