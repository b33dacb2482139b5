package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

/** How a child of the given size is fitted into the parent's bounds. */
public interface ScaleMode {
    void getTransform(Matrix out, Rect parent, int childWidth, int childHeight);
}
