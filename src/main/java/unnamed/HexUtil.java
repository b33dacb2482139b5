package unnamed;

/** Hex digit values. */
public final class HexUtil {
    private HexUtil() {}

    /** The value of a hex digit in either case, or -1. */
    public static int decodeHexDigit(char c) {
        return Character.digit(c, 16);
    }
}
