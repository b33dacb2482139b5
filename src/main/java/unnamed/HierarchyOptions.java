package unnamed;

import android.content.res.Resources;

/** How a LayeredImageController's layers are built: resources, rounding and each branch's scale mode. */
public final class HierarchyOptions {
    public final Resources resources;
    public RoundingOptions roundingOptions;
    public ScaleMode placeholderScaleMode;
    public StandardScaleMode imageScaleMode = StandardScaleMode.DEFAULT;
    public ScaleMode progressScaleMode;
    public ScaleMode retryScaleMode;
    public ScaleMode failureScaleMode;

    public HierarchyOptions(Resources resources) {
        this.resources = resources;
    }
}
