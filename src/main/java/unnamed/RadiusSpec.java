package unnamed;

import android.content.Context;
import android.util.LayoutDirection;

/**
 * A view's border radii as styled, in dips: start and end corners follow the layout direction; each radius is cut to
 * half the box's smaller side.
 */
public final class RadiusSpec {
    public final float topStart;
    public final float topEnd;
    public final float bottomEnd;
    public final float bottomStart;

    public RadiusSpec(float topStart, float topEnd, float bottomEnd, float bottomStart) {
        this.topStart = topStart;
        this.topEnd = topEnd;
        this.bottomEnd = bottomEnd;
        this.bottomStart = bottomStart;
    }

    public boolean hasRadius() {
        return topStart > 0 || topEnd > 0 || bottomEnd > 0 || bottomStart > 0;
    }

    /** The radii for a box of width by height pixels. */
    public ResolvedRadii resolve(int layoutDirection, Context context, int width, int height) {
        float max = (float) Math.min(PixelConverter.toDip(width), PixelConverter.toDip(height)) / 2f;
        boolean rtl = layoutDirection == LayoutDirection.RTL;
        CornerRadius tl = corner(rtl ? topEnd : topStart, max);
        CornerRadius tr = corner(rtl ? topStart : topEnd, max);
        CornerRadius br = corner(rtl ? bottomStart : bottomEnd, max);
        CornerRadius bl = corner(rtl ? bottomEnd : bottomStart, max);
        return new ResolvedRadii(tl, tr, br, bl);
    }

    private static CornerRadius corner(float radius, float max) {
        float r = Math.min(radius, max);
        return new CornerRadius(r, r);
    }
}
