package unnamed;

/** Long to int conversions. */
public final class LongUtils {
    private LongUtils() {}

    /** The value, clamped to the int range. */
    public static int toIntClamped(long value) {
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value;
    }
}
