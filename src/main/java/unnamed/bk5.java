package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import kotlin.Unit;

/** A view whose drawing runs through c. */
public class bk5 extends View {
    public bk5(Context context) {
        super(context);
    }

    public static Object c(bk5 view, Canvas canvas) {
        view.draw(canvas);
        return Unit.INSTANCE;
    }
}
