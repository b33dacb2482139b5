package unnamed;

/** Argument checks. */
public final class Preconditions2 {
    private Preconditions2() {}

    public static Object checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
