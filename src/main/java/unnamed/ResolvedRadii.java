package unnamed;

/** The four corner radii of a box, resolved for its size and layout direction. */
public final class ResolvedRadii {
    public final CornerRadius topLeft;
    public final CornerRadius topRight;
    public final CornerRadius bottomRight;
    public final CornerRadius bottomLeft;

    public ResolvedRadii(CornerRadius topLeft, CornerRadius topRight, CornerRadius bottomRight, CornerRadius bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
