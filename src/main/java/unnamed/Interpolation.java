package unnamed;

/** Linear interpolation. */
public final class Interpolation {
    private Interpolation() {}

    /** start at fraction 0, end at fraction 1. */
    public static float lerp(float fraction, int start, int end) {
        return start + fraction * (end - start);
    }
}
