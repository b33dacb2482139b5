/*
 * A plain View with a static helper that draws a view onto a given canvas and returns Unit for
 * Kotlin callers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import kotlin.Unit;

/** A view whose drawing runs through drawOn. */
public class DrawingView extends View {
    public DrawingView(Context context) {
        super(context);
    }

    public static Object drawOn(DrawingView view, Canvas canvas) {
        view.draw(canvas);
        return Unit.INSTANCE;
    }
}
