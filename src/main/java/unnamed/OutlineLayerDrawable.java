package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A view's outline: a line of the width and colour around its bounds, offset outward. */
public class OutlineLayerDrawable extends FillDrawable {
    public final float offset;

    public OutlineLayerDrawable(int color, float width, float offset) {
        super(color);
        this.offset = offset;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }

    @Override
    public void draw(Canvas canvas) {
        float out = offset + paint.getStrokeWidth() / 2f;
        RectF line = new RectF(getBounds());
        line.inset(-out, -out);
        canvas.drawRect(line, paint);
    }
}
