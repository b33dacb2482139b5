package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A view's border: a line of the width and colour just inside its bounds. */
public class EdgeDrawable extends FillDrawable {
    public EdgeDrawable(int color, float width) {
        super(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }

    @Override
    public void draw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2f;
        RectF edge = new RectF(getBounds());
        edge.inset(half, half);
        canvas.drawRect(edge, paint);
    }
}
