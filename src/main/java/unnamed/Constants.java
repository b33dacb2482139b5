package unnamed;

/** Play services RPC constants. */
public final class Constants {
    /** The reply kind that carries a value. */
    public static final int VALUE = 1;

    private Constants() {}
}
