package unnamed;

import android.graphics.Canvas;
import android.view.View;

/** The view snapshot's alignment: moves the canvas to where the view lies in its window. */
public final class CanvasTransforms {
    private CanvasTransforms() {}

    public static void alignToView(Canvas canvas, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        canvas.translate(location[0], location[1]);
    }
}
