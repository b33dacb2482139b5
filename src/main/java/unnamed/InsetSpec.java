package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.util.LayoutDirection;

/** A view's border widths as styled, in dips: start and end follow the layout direction. */
public final class InsetSpec {
    public final float start;
    public final float top;
    public final float end;
    public final float bottom;

    public InsetSpec(float start, float top, float end, float bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    /** Left, top, right and bottom for the layout direction. */
    public RectF toRect(Context context, int layoutDirection) {
        boolean rtl = layoutDirection == LayoutDirection.RTL;
        return new RectF(rtl ? end : start, top, rtl ? start : end, bottom);
    }
}
