package unnamed;

/** The hex digits of percent escapes. */
public final class HexDigits {
    public static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexDigits() {}
}
