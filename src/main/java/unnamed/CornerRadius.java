package unnamed;

/** One corner's radius, horizontal and vertical, in dips. */
public final class CornerRadius {
    public final float horizontal;
    public final float vertical;

    public CornerRadius(float horizontal, float vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
