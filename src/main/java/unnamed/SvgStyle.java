package unnamed;

/** An SVG element's style as the renderer keeps it while drawing; copied for each nested element. */
public final class SvgStyle implements Cloneable {
    public float opacity = 1f;
    public float strokeWidth = 1f;

    public static SvgStyle getDefaultStyle() {
        return new SvgStyle();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
