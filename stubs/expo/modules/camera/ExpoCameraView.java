// Stands in for expo-camera's camera view (no camera here): its hook run once the view is in an app context.
package expo.modules.camera;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import unnamed.si;

public class ExpoCameraView extends View {
    public si appContext;

    public ExpoCameraView(Context context) {
        super(context);
    }

    /** Binds the view to its app context. */
    public static Object d(si appContext, ExpoCameraView view) {
        view.appContext = appContext;
        return Unit.INSTANCE;
    }
}
