package unnamed;

/** Rounded corners of an image: the radius in pixels, applied to the whole stack (overlay) or to each layer. */
public final class RoundingOptions {
    public final float radius;
    public final boolean overlay;

    public RoundingOptions(float radius, boolean overlay) {
        this.radius = radius;
        this.overlay = overlay;
    }
}
