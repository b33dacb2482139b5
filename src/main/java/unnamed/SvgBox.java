package unnamed;

/** A box in SVG user space: origin and size. */
public final class SvgBox {
    public float minX;
    public float minY;
    public float width;
    public float height;

    public SvgBox(SvgBox other) {
        this.minX = other.minX;
        this.minY = other.minY;
        this.width = other.width;
        this.height = other.height;
    }
}
